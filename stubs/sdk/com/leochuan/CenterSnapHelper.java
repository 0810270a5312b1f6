// Stand-in for leochuan's CenterSnapHelper (com.leochuan, a layout-manager library no registry serves).
// Snaps the item nearest the centre, as androidx's LinearSnapHelper does.
package com.leochuan;

import androidx.recyclerview.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
