/*
 * Declares no members of its own; an instance has only what it inherits from BaseEntity.
 */
package com.ixnorix.android.phone.provider.entity;

public class PayMethodChannel extends BaseEntity {
}
