/*
 * Maps an integer associate code to a new "mine" page component and returns it as
 * IMineMenuComponent, or null for an unknown code. Only the codes listed in the switch are
 * accepted. Three of the components also get full-width layout params with an 8dp top margin.
 * Every component that is created is told its associate code before it is returned.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torderix.metro.tools.DensityUtil;

public class MineMenuComponentFactory {

    public static IMineMenuComponent provideMineMenuComponent(int associate, Context context) {
        BaseComponent component;
        // Each case creates a new instance, so callers get a fresh view per call.
        switch (associate) {
            case 11:
                component = new MineGridMenuViewComponent(context);
                ((MineGridMenuViewComponent) (component)).getView().setLayoutParams(getLayoutParams(context));
                break;
            case 12:
                component = new MineLineMenuViewComponent(context);
                ((MineLineMenuViewComponent) component).getView().setLayoutParams(getLayoutParams(context));
                break;
            case 40:
                component = new MineScoreViewComponent(context);
                ((MineScoreViewComponent) component).getView().setLayoutParams(getLayoutParams(context));
                break;
            case 103:
                component = new MineCarbonViewComponent(context);
                break;
            case 99:
                component = new MineOrderViewComponent(context);
                break;
            case 13:
                component = new MineTopViewComponent(context);
                break;
            case 97:
                component = new MineCardBagViewComponent(context);
                break;
            case 98:
                component = new MineMessageComponent(context);
                break;
            case 100:
                component = new MineGridMenuComponent(context);
                break;
            case 101:
                component = new MineLinearMenuComponent(context);
                break;
            case 102:
                component = new MineLoginViewComponent(context);
                break;
            case 105:
                component = new MineLogin2ViewComponent(context);
                break;
            case 114:
                component = new MineLogin3ViewComponent(context);
                break;
            default:
                // Returning here skips setAppAssociate, so callers must handle null for
                // unsupported codes.
                return null;
        }

        component.setAppAssociate(associate);

        return component;
    }

    /**
     * Builds new params on each call: width match_parent, height wrap_content, and only a top
     * margin of 8dp converted to pixels.
     */
    private static LinearLayout.LayoutParams getLayoutParams(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, DensityUtil.dp2px(context, 8), 0, 0);
        return layoutParams;
    }
}
