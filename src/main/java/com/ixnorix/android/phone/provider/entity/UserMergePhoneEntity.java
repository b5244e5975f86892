/*
 * Declares nothing beyond what BaseEntity gives it.
 */
package com.ixnorix.android.phone.provider.entity;

public class UserMergePhoneEntity extends BaseEntity {
}
