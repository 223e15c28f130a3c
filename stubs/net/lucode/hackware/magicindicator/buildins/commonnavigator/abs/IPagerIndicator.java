// Stand-in for MagicIndicator (not served): an indicator drawn over a CommonNavigator's titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
