package com.ixnorix.android.phone.provider.entity;

public class Currency extends BaseEntity {
}
