/*
 * Has no fields or methods of its own beyond BaseEntity.
 */
package com.ixnorix.android.phone.provider.entity;

public class UserGetSmsEntity extends BaseEntity {
}
