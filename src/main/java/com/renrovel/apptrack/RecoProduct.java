/*
 * Holds one reference product ID and the product IDs recommended for it.
 */
package com.renrovel.apptrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个参照商品及为它推荐的商品ID
 */
public class RecoProduct {
	public String prodId;
	public List<String> recoProdList = new ArrayList<String>();
}
