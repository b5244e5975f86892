// Stand-in for ViewPagerIndicator's TitleProvider: a pager adapter that names its pages.
package com.viewpagerindicator;

public interface TitleProvider {

    String getTitle(int position);
}
