/*
 * Predefines seat layouts as LayoutParamsBuilder instances and indexes them by window layout code.
 * Every layout starts from the same 864 by 736 rectangular base, while its window sites, read as
 * x, y, width and height, tile a 375 by 286 area. Grid layouts use equal cells, and split layouts
 * pair one large window with smaller tiles.
 */
package com.talvetra.molive.connect.guildhall2.utils

import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import kotlin.LazyThreadSafetyMode

class SeatLayouts {

    companion object {
        /**
         * Creates a new builder on each call, so every layout below owns a separate instance.
         */
        private fun createBaseLayout(): LayoutParamsBuilder =
            LayoutParamsBuilder().setWidth(864).setHeight(736).setLayoutMode(LinkLayoutParams.LayoutMode.Rect)

        /**
         * Three 125-wide columns by two 143-high rows fill 375 by 286 exactly.
         */
        val sixGridLayout =
            createBaseLayout()
                .addWindowSite(0, 0, 125, 143)
                .addWindowSite(125, 0, 125, 143)
                .addWindowSite(250, 0, 125, 143)
                .addWindowSite(0, 143, 125, 143)
                .addWindowSite(125, 143, 125, 143)
                .addWindowSite(250, 143, 125, 143)

        /**
         * The top two cells are offset by 62, about half of 125, which centers them over the
         * three-cell bottom row.
         */
        val fiveGridLayout =
            createBaseLayout()
                .addWindowSite(62, 0, 125, 143)
                .addWindowSite(187, 0, 125, 143)
                .addWindowSite(0, 143, 125, 143)
                .addWindowSite(125, 143, 125, 143)
                .addWindowSite(250, 143, 125, 143)

        /**
         * Widths 187 and 188 differ by one so that each row sums to exactly 375.
         */
        val fourGridLayout =
            createBaseLayout()
                .addWindowSite(0, 0, 187, 143)
                .addWindowSite(187, 0, 188, 143)
                .addWindowSite(0, 143, 187, 143)
                .addWindowSite(187, 143, 188, 143)

        /**
         * The top cell sits at x 94, which is (375 - 187) / 2 rounded down, so it is centered
         * above the two bottom cells.
         */
        val threeGridLayout =
            createBaseLayout()
                .addWindowSite(94, 0, 187, 143)
                .addWindowSite(0, 143, 187, 143)
                .addWindowSite(187, 143, 188, 143)

        val twoGridLayout =
            createBaseLayout()
                .addWindowSite(0, 0, 188, 286)
                .addWindowSite(188, 0, 187, 286)

        /**
         * A 250 by 190 main window, two 125 by 95 tiles stacked to its right, and a bottom row of
         * three 96-high tiles, since 190 + 96 = 286.
         */
        val sixSplitLayout =
            createBaseLayout()
                .addWindowSite(0, 0, 250, 190)
                .addWindowSite(250, 0, 125, 95)
                .addWindowSite(250, 95, 125, 95)
                .addWindowSite(0, 190, 125, 96)
                .addWindowSite(125, 190, 125, 96)
                .addWindowSite(250, 190, 125, 96)

        /**
         * A full-height 187-wide main window plus a 2 by 2 block of 94 by 143 tiles, since 187 +
         * 94 + 94 = 375.
         */
        val fiveSplitLayout =
            createBaseLayout()
                .addWindowSite(0, 0, 187, 286)
                .addWindowSite(187, 0, 94, 143)
                .addWindowSite(281, 0, 94, 143)
                .addWindowSite(187, 143, 94, 143)
                .addWindowSite(281, 143, 94, 143)
        /**
         * A 227-wide main window beside three 148 by 95 tiles stacked at y 0, 95 and 190.
         */
        val fourSplitLayout =
            createBaseLayout()
                .addWindowSite(0, 0, 227, 286)
                .addWindowSite(227, 0, 148, 95)
                .addWindowSite(227, 95, 148, 95)
                .addWindowSite(227, 190, 148, 95)

        val threeSplitLayout =
            createBaseLayout()
                .addWindowSite(0, 0, 227, 286)
                .addWindowSite(227, 0, 148, 143)
                .addWindowSite(227, 143, 148, 143)


        /**
         * The second site overlaps the first: 260 + 115 = 375 and 171 + 115 = 286, so it sits
         * flush in the full window's bottom-right corner.
         */
        val twoSplitLayout =
            createBaseLayout()
                .addWindowSite(0, 0, 375, 286)
                .addWindowSite(260, 171, 115, 115)


        /**
         * 按窗口布局类型索引的座位布局
         */
        private val lazyLayoutMap by lazy(LazyThreadSafetyMode.NONE) {
            // Maps CODE_12 to CODE_16 onto the grid layouts and CODE_22 to CODE_26 onto the split
            // layouts, from two to six seats each. With NONE mode the map is built once on first
            // read without locking, so that first read should happen on one thread.
            hashMapOf<Int, LayoutParamsBuilder>().apply {
                put(WindowLayout.CODE_12, twoGridLayout)
                put(WindowLayout.CODE_13, threeGridLayout)
                put(WindowLayout.CODE_14, fourGridLayout)
                put(WindowLayout.CODE_15, fiveGridLayout)
                put(WindowLayout.CODE_16, sixGridLayout)
                put(WindowLayout.CODE_22, twoSplitLayout)
                put(WindowLayout.CODE_23, threeSplitLayout)
                put(WindowLayout.CODE_24, fourSplitLayout)
                put(WindowLayout.CODE_25, fiveSplitLayout)
                put(WindowLayout.CODE_26, sixSplitLayout)
            }

        }
    }

}
