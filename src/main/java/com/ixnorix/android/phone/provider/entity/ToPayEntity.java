/*
 * Adds no fields or methods and relies only on what BaseEntity provides.
 */
package com.ixnorix.android.phone.provider.entity;

public class ToPayEntity extends BaseEntity {
}
