/*
 * Lets a component be told whether to show its red dot.
 */
package com.torderix.metro.homebusiness_common.mine;

public interface IMessageComponent {

    void setRedDotShow(boolean isRedDotShow);
}
