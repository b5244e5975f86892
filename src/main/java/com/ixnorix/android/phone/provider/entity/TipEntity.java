/*
 * Declares no members of its own and only extends BaseEntity.
 */
package com.ixnorix.android.phone.provider.entity;

public class TipEntity extends BaseEntity {
}
