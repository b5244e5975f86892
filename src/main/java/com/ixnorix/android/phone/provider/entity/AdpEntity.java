package com.ixnorix.android.phone.provider.entity;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

/**
 * The banner entry under its older name. It adds nothing, so an AdpEntity goes wherever a Banner
 * is expected.
 */
public class AdpEntity extends Banner {
}
