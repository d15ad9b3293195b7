/*
 * Shows the guild hall battle score board: two score texts, a bar drawable whose split follows the
 * scores, and an SVGA marker that follows the bar's triangle. initView inflates the layout, binds
 * the views and builds the text pulse animators. updateScore then sets the texts, pulses each side
 * that changed and animates the bar, whose listener moves the marker through setThumbPosition. The
 * last shown scores are kept to detect changes, and setFreeze can block every update. release,
 * also run on detach, stops the animations and zeroes the stored scores.
 */
package com.talvetra.molive.connect.guildhall2.common.hallbattle

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.molive.connect.guildhall.views.GuildHallBaseWindowView
import com.talvetra.molive.data.AppDataCenter
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R
import com.talvetra.svgaplayer.view.MomoSVGAImageView
import kotlin.math.abs

/**
 * PK 对战记分板视图（公会大厅对战模式）
 */
class GuildHallBattleScoreBoardView : GuildHallBaseWindowView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var rootView: View? = null
    private var scoreBoardImage: ImageView? = null
    private var anchorScoreText: TextView? = null
    private var opponentScoreText: TextView? = null
    private var svgaView: MomoSVGAImageView? = null
    private var anchorThumb: View? = null
    private var opponentThumb: View? = null
    /**
     * Set in bindViews. updateScore, release and resetScores use it and the lateinit animators
     * without a check, so initView must have run before any of them.
     */
    private lateinit var progressDrawable: BattleProgressDrawable

    // 分数变化时播放的文字放大动效（TextView 文本大小动画）
    private lateinit var bombLeftAnim: ObjectAnimator
    private lateinit var bombRightAnim: ObjectAnimator

    // 当前展示的分数（用于“分数变化才触发动画/更新”）
    private var anchorScore: Long = 0L
    /**
     * Compared with the incoming values to decide whether to set a text and pulse it. Written only
     * at the end of a non-frozen updateScore and zeroed by release.
     */
    private var opponentScore: Long = 0L

    // 冻结控制
    private var freezeScore = false

    /**
     * Always reports the board as not closable.
     */
    override fun isClosable(): Boolean {
        return false
    }

    private fun initBombAnimators() {
        // Drives TextView.setTextSize through the "textSize" property, going from 13 to 25 and
        // back to 13 over 500 ms, so each pulse ends at its starting size.
        bombLeftAnim = ObjectAnimator.ofFloat(anchorScoreText, "textSize", 13f, 25f, 13f).apply {
            interpolator = DecelerateInterpolator()
            duration = 500
        }
        bombRightAnim = ObjectAnimator.ofFloat(opponentScoreText, "textSize", 13f, 25f, 13f).apply {
            interpolator = DecelerateInterpolator()
            duration = 500
        }
    }

    override fun initView() {
        super.initView()
        rootView = inflate(context, R.layout.hani_guild_hall_battle_score_board_view, this)

        rootView?.let {
            bindViews(it)
        }

        initBombAnimators()
    }

    private fun bindViews(view: View) {
        scoreBoardImage = view.findViewById<View>(R.id.iv_pk_arena_score_board) as ImageView
        anchorScoreText = view.findViewById<View>(R.id.tv_pk_arena_anchor_score) as TextView
        opponentScoreText = view.findViewById<View>(R.id.tv_pk_arena_opponent_score) as TextView
        svgaView = view.findViewById<View>(R.id.pk_arena_svga_score_position) as MomoSVGAImageView
        view.findViewById<View>(R.id.iv_pk_arena_score_board_bg).visibility =
            View.GONE

        // The score texts take the shared typeface only when one is available; otherwise they keep
        // the layout's font.
        val typeface = AppDataCenter.getInstance().getTypeface()
        if (typeface != null) {
            anchorScoreText?.typeface = typeface
            opponentScoreText?.typeface = typeface
        }

        anchorThumb = findViewById(R.id.v_pk_arena_anchor_thumb)
        opponentThumb = findViewById(R.id.v_pk_arena_opponent_thumb)

        // 初始化条形图（默认中点 50%）
        progressDrawable = BattleProgressDrawable(0.5f)
        scoreBoardImage?.setImageDrawable(progressDrawable)
        svgaView?.startSVGAAnim("https://img.example/live/score_board.svga?p1=f20_q0.7&p2=f15_q0.7", 0)
        // Each progress step reports the triangle's center x in pixels and the SVGA marker is
        // moved there, so the marker tracks the bar while it animates.
        progressDrawable.setListener(object : BattleProgressDrawable.ProgressListener {
            override fun onProgressChanged(triangleCenterX: Int) {
                setThumbPosition(svgaView!!, triangleCenterX)
            }

            override fun onAnimationFinished() {
            }
        })
    }

    /**
     * 冻结分数显示
     */
    fun setFreeze(freeze: Boolean) {
        // While true, updateScore returns at once, so the texts, the bar and the stored scores all
        // stay as they are. The first update after unfreezing is compared with the scores from
        // before the freeze.
        freezeScore = freeze
    }

    /**
     * 更新分数
     * - 分数变化时触发对应一侧的放大文字动画
     * - TextView 仅显示真实分数数字
     * - 条形图与缩略图使用“正负处理”+ clamp [0.2, 0.8]
     */
    fun updateScore(anchorScore: Long, opponentScore: Long) {
        // 冻结期间不刷新（含文字与条形图）
        if (freezeScore) return

        // 显示真实分数
        if (anchorScore != this.anchorScore) {
            anchorScoreText?.text = anchorScore.toString()
            // A pulse that is already running is not restarted, but the new text still shows at
            // once.
            if (!bombLeftAnim.isRunning) {
                bombLeftAnim.start()
            }
        }
        if (opponentScore != this.opponentScore) {
            opponentScoreText?.text = opponentScore.toString()
            if (!bombRightAnim.isRunning) {
                bombRightAnim.start()
            }
        }

        // —— 按分数正负计算进度 —— //
        val compScoreLeft = when {
            anchorScore > 0 -> 1
            anchorScore == 0L -> 0
            else -> -1
        }

        // Both positive gives the anchor's share, e.g. 30 and 10 give 0.75. Both negative gives 1
        // minus that share, e.g. -30 and -10 give 1 - 30/40 = 0.25, so the side with the smaller
        // loss gets more bar. Equal scores give 0.5. Otherwise the value is 0.8 when the anchor is
        // positive, or when the anchor is zero and the opponent is not positive (e.g. 0 and -3).
        // All other cases give 0.2 (e.g. 0 and 7, or -2 and 5).
        val mPrecent = if (compScoreLeft > 0 && opponentScore > 0L) {
            anchorScore.toFloat() / (anchorScore + opponentScore)
        } else if (compScoreLeft < 0 && opponentScore < 0L) {
            (1 - abs(anchorScore).toFloat() / abs(anchorScore + opponentScore))
        } else if ((anchorScore == opponentScore)) {
            0.5f
        } else if (compScoreLeft > 0 || (opponentScore <= 0L && compScoreLeft == 0)) {
            0.8f
        } else {
            0.2f
        }

        // Keeps the bar within [0.2, 0.8]; e.g. 90 and 10 give 0.9, which is shown as 0.8.
        val adjustedProgress = when {
            mPrecent > 0.8f -> 0.8f
            mPrecent < 0.2 -> 0.2f
            else -> mPrecent
        }

        // The bar animates and the scores are stored on every non-frozen call, even when neither
        // score changed.
        progressDrawable.animateTo(adjustedProgress)
        this.anchorScore = anchorScore
        this.opponentScore = opponentScore
    }

    // 设置缩略图的X绝对位置（x，像素）
    fun setThumbPosition(view: ImageView, x: Int) {
        // The cast throws unless the view's layout params are FrameLayout.LayoutParams.
        val lp = view.layoutParams as FrameLayout.LayoutParams
        // 图标放在宽度 100dp 容器内，需减去一半宽度居中
        lp.leftMargin = x - ScreenUtils.dpToPx(100f) / 2
        view.layoutParams = lp
    }

    /**
     * 重置为初始态
     */
    override fun release() {
        // Stops the animations and zeroes the stored scores only. The texts and the bar keep their
        // state until resetScores or the next update.
        svgaView?.stopAnimCompletely()
        progressDrawable.cancelAnimation()
        anchorScore = 0
        opponentScore = 0
    }

    override fun resetScores() {
        // Because release() zeroes the stored scores first, a 0:0 update right after it changes no
        // text and starts no animation, so the texts are set here; the bar goes back to 0.5.
        anchorScoreText?.text = "0"
        opponentScoreText?.text = "0"
        updateScore(0, 0)
    }

    override fun getWindowType(): Int = 133

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching releases the board, so the SVGA and bar animations stop along with the view.
        release()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
    }
}
