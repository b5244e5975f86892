/*
 * Adds no members of its own; everything comes from BaseEntity.
 */
package com.ixnorix.android.phone.provider.entity.ProductListEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class PageListResulst extends BaseEntity {
}
