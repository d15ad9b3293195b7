/*
 * Maps layout codes to WindowLayout objects and hands out screen-ratio rectangles for guild hall
 * windows and overlays. The constructor fills a SparseArray with ten layouts, five under the
 * CODE_1x keys and five under CODE_2x. getWindowCount and getWindowPosition look up a code and
 * fall back to the CODE_16 layout when that code is not registered. The other getters build a new
 * WindowRatioPosition on each call from fixed ratios, and some take their height from
 * ScreenUtils.heightRatio against 667.
 */
package com.talvetra.molive.connect.guildhall.data;

import android.util.SparseArray;

import com.talvetra.molive.connect.bean.WindowRatioPosition;
import com.talvetra.molive.connect.guildhall.layout.FiveWindowLayout;
import com.talvetra.molive.connect.guildhall.layout.FiveWindowSplitLayout;
import com.talvetra.molive.connect.guildhall.layout.FourWindowLayout;
import com.talvetra.molive.connect.guildhall.layout.FourWindowSplitLayout;
import com.talvetra.molive.connect.guildhall.layout.SixWindowGridLayout;
import com.talvetra.molive.connect.guildhall.layout.SixWindowLayout;
import com.talvetra.molive.connect.guildhall.layout.ThreeWindowLayout;
import com.talvetra.molive.connect.guildhall.layout.ThreeWindowSplitLayout;
import com.talvetra.molive.connect.guildhall.layout.TwoWindowLayout;
import com.talvetra.molive.connect.guildhall.layout.TwoWindowSplitLayout;
import com.talvetra.molive.connect.guildhall.layout.WindowLayout;
import com.talvetra.molive.foundation.util.ScreenUtils;

public class GuildHallWindowPositions {

    /**
     * Keyed by layout code. It is filled once in the constructor and only read afterwards.
     */
    private SparseArray<WindowLayout> positionMap;

    public GuildHallWindowPositions() {
        positionMap = new SparseArray<>();
        positionMap.put(WindowLayout.CODE_16, new SixWindowGridLayout());
        positionMap.put(WindowLayout.CODE_15, new FiveWindowSplitLayout());
        positionMap.put(WindowLayout.CODE_14, new FourWindowSplitLayout());
        positionMap.put(WindowLayout.CODE_13, new ThreeWindowSplitLayout());
        positionMap.put(WindowLayout.CODE_12, new TwoWindowSplitLayout());

        positionMap.put(WindowLayout.CODE_26, new SixWindowLayout());
        positionMap.put(WindowLayout.CODE_25, new FiveWindowLayout());
        positionMap.put(WindowLayout.CODE_24, new FourWindowLayout());
        positionMap.put(WindowLayout.CODE_23, new ThreeWindowLayout());
        positionMap.put(WindowLayout.CODE_22, new TwoWindowLayout());
    }

    public int getWindowCount(int windowCount) {
        // Despite its name, the argument is a layout code used as the key. Any code outside the
        // ten registered ones returns the count of the CODE_16 layout.
        return positionMap.get(windowCount, positionMap.get(WindowLayout.CODE_16)).getWindowCount();
    }

    public WindowRatioPosition getManageViewPosition() {
        // Returns the same rectangle as createDefaultPosition, built anew on each call, so callers
        // may change it freely.
        return this.createDefaultPosition();
    }

    /**
     * The positionId is passed straight to the chosen layout, and an unregistered code uses the
     * CODE_16 layout just as getWindowCount does.
     */
    public WindowRatioPosition getWindowPosition(int windowCount, int positionId) {
        // 根据人数得到对应的位置
        return positionMap.get(windowCount, positionMap.get(WindowLayout.CODE_16)).getPosition(
                positionId);
    }

    public WindowRatioPosition createDefaultPosition() {
        //大麦克初始位置
        WindowRatioPosition position = new WindowRatioPosition(0.745f, 0.715878f, 0.4f, 0.037481f);
        // Shifts the top by the rectangle's own height, so yRatio ends at the constructed y plus
        // hRatio.
        position.yRatio += position.hRatio;
        return position;
    }

    public WindowRatioPosition getSwitchModePosition() {
        // 小窗右上
        WindowRatioPosition position = new WindowRatioPosition(0.691367f, 0.167421f,
                0.283967f, 0.038981f);
        return position;
    }

    public WindowRatioPosition getInteractivePkPosition() {
        // 小窗右中
        WindowRatioPosition position = new WindowRatioPosition(0.691367f, 0.213898f,
                0.283967f, 0.038981f);
        return position;
    }

    /**
     * Its height comes from ScreenUtils.heightRatio(70, 667) rather than from a fixed ratio,
     * unlike the switch-mode and PK rectangles above.
     */
    public WindowRatioPosition getBeginPkAnimPosition() {
        // 大窗，全屏宽70高度
        WindowRatioPosition position = new WindowRatioPosition(0.0f, 0.196904f, 1.0f,
                ScreenUtils.heightRatio(70, 667));
        return position;
    }

    public WindowRatioPosition getScoreBoardExpandedPosition() {
        // 小窗带边框，全屏宽底部
        WindowRatioPosition position = new WindowRatioPosition(0.0f, 0.682878f, 1.0f,
                ScreenUtils.heightRatio(36, 667));
        return position;
    }

    /** Where a hall battle's result and "again" go. */
    public WindowRatioPosition getHallBattleAgainPosition() {
        // Uses fixed ratios only, so no ScreenUtils scaling applies to this height.
        return new WindowRatioPosition(0.0f, 0.374813f, 1.0f, 0.179910f);
    }

    public WindowRatioPosition getPkTimerPosition() {
        // 全屏宽，16高度
        WindowRatioPosition position = new WindowRatioPosition(0f, 0.239402f, 1.0f,
                ScreenUtils.heightRatio(16, 667));
        return position;
    }

    /**
     * Has the same height as getPkTimerPosition but sits lower on screen. The x argument is the
     * int literal 0, widened to float.
     */
    public WindowRatioPosition getScoreBoardPosition() {
        // 全屏宽，16高度
        WindowRatioPosition position = new WindowRatioPosition(0, 0.659402f, 1f,
                ScreenUtils.heightRatio(16, 667));
        return position;
    }

    public WindowRatioPosition getScoreBoardInitPosition() {
        // 中间36全屏宽
        WindowRatioPosition position = new WindowRatioPosition(0.0f, 0.220402f, 1.0f,
                ScreenUtils.heightRatio(36, 667));
        return position;
    }

    /**
     * Full width with a fixed height ratio that is not derived through ScreenUtils.
     */
    public WindowRatioPosition getVideoPosition() {
        // Video位置，高度0.425
        WindowRatioPosition position = new WindowRatioPosition(0.0f, 0.259375f, 1.0f, 0.425f);
        return position;
    }

}
