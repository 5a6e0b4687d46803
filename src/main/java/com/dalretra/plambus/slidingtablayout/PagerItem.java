/*
 * Base tab descriptor whose defaults give no fragment and an empty title.
 */
package com.dalretra.plambus.slidingtablayout;

import android.support.v4.app.Fragment;

public class PagerItem
{
  public Fragment createFragment()
  {
    return null;
  }

  public String getTitle()
  {
    return "";
  }
}
