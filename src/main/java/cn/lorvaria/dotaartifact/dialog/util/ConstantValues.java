/*
 * Fixed indices for the home, category, collect and setting fragments, numbered zero to three.
 */
package cn.lorvaria.dotaartifact.dialog.util;

public class ConstantValues {
    public static final int HOME_FRAGMENT_INDEX = 0;
    public static final int CATEGORY_FRAGMENT_INDEX = 1;
    public static final int COLLECT_FRAGMENT_INDEX = 2;
    public static final int SETTING_FRAGMENT_INDEX = 3;
}
