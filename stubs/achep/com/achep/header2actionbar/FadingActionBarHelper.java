// Stand-in for header2actionbar's FadingActionBarHelper: MainFragment only declares a field of it.
package com.achep.header2actionbar;

public class FadingActionBarHelper {
}
