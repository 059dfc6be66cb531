// Stand-in for the EZ App framework's marker of screens that host a sliding tab strip.
package com.nestorledon.ezapp.base.widgets.slidingtab;

public interface SlidingTabStripPositionAware {
}
