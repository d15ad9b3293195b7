/*
 * Shows a guild hall PK score bar for two or three teams, made of score labels, a split progress
 * drawable and markers placed along the bar. The team count set at construction picks the
 * drawable's starting split and whether the third team's label and marker are visible. A score
 * update rewrites any label whose score changed, gives it a brief text-size pulse, turns the
 * scores into split fractions and passes them to the drawable. The drawable's progress listener
 * then moves the markers and the third team's label as the split points change. The last shown
 * scores and the third segment's bounds are kept in fields so later updates can compare and
 * realign, and reset and detach clear them.
 */
package com.talvetra.molive.connect.guildhall.views

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.molive.data.AppDataCenter
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R

class GuildHallPkScoreBoardView : GuildHallBaseWindowView {

    companion object{
        public val TwoTeamCount = 2

        public val ThreeTeamCount = 3

        /** The PK mode whose board shows three teams. */
        @JvmStatic
        fun getAlternateMode(): Long = ThreeTeamCount.toLong()
    }

    /**
     * Created lazily by findCachedView and maps view ids to their lookup results.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Without a team count the board is built for two teams.
     */
    constructor(context: Context) : this(context, TwoTeamCount)

    @JvmOverloads
    constructor(context: Context, teamCount: Int): super(context){
        this.teamCount = teamCount
        initProgress()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initProgress()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initProgress()
    }

    /**
     * Read by initProgress and resetScores to choose two- or three-team behavior; assigning it
     * later does not rebuild the drawable.
     */
    var teamCount = TwoTeamCount

    private var contentView: View? = null

    private var scoreBoardView: ImageView? = null
    private var svgaLeft: ImageView? = null
    private var svgaRight: ImageView? = null

    private var anchorScoreText: TextView? = null
    private var opponentScoreText: TextView? = null
    private var thirdScoreText: TextView? = null
    private var thirdThumb: View? = null
    private lateinit var mProgressDrawable: GradientSplitDrawable
    private var anchorThumb: View? = null
    private var opponentThumb: View? = null
    private lateinit var mBombLeftAnim: ObjectAnimator
    private lateinit var mBombRightAnim: ObjectAnimator
    private lateinit var mBombMidAnim: ObjectAnimator

    /**
     * Last scores passed to an update; a label is rewritten and pulsed only when its new score
     * differs from the stored one.
     */
    private var anchorScore = 0L
    private var opponentScore = 0L
    private var thirdScore = 0L
    /**
     * Pixel bounds of the third team's segment from the latest alignThirdScoreViews call, reused
     * when only the middle label's text changes.
     */
    private var positionStart: Int = 0
    private var positionEnd: Int = 0

    /**
     * While true, both update methods return before touching labels, stored scores or the bar.
     */
    private var paused = false


    @SuppressLint("WrongViewCast")
    private fun initViews(view: View) {
        scoreBoardView = view.findViewById<View>(R.id.iv_pk_arena_score_board) as ImageView
        anchorScoreText = view.findViewById<View>(R.id.tv_pk_arena_anchor_score) as TextView
        opponentScoreText = view.findViewById<View>(R.id.tv_pk_arena_opponent_score) as TextView
        thirdScoreText = view.findViewById<View>(R.id.tv_pk_arena_third_score) as TextView
        thirdThumb = view.findViewById<View>(R.id.v_pk_arena_third_thumb) as View
        svgaLeft = view.findViewById<View>(R.id.pk_arena_svga_score_position1) as ImageView
        svgaRight = view.findViewById<View>(R.id.pk_arena_svga_score_position2) as ImageView
        // An app-wide typeface, when one is set, is applied to all three score labels.
        val typeface = AppDataCenter.getInstance().typeface
        if (typeface != null) {
            anchorScoreText?.typeface = typeface
            opponentScoreText?.typeface = typeface
            thirdScoreText?.typeface = typeface
        }
        anchorThumb = findViewById(R.id.v_pk_arena_anchor_thumb)
        opponentThumb = findViewById(R.id.v_pk_arena_opponent_thumb)
    }



    /**
     * Splits the bar width by score, giving every team at least 18% of it
     * and taking the difference from the wider parts; returns fractions of the width.
     */
    private fun calculateProgressWeights(one: Long, two: Long, three: Long) : ArrayList<Float>{
        // Equal scores, including all zeros, give even thirds and skip the sums below, which would
        // divide by a zero total.
        if (one == two && one == three){
            return arrayListOf(0.33333f, 0.333334f, 0.33333f)
        }
        val weightList = listOf(one, two, three)
        // Falls back to the screen width while the drawable has no bounds yet; minWidth scales
        // with the same width and each result is divided by it again, so the fractions do not
        // depend on which width is used.
        val drawableWidth = mProgressDrawable.bounds.width().let {
            if(it == 0){
                ScreenUtils.getScreenWidth()
            }else{
                it
            }
        }.toFloat()
        val minWidth = 0.18f * drawableWidth
        val originWidths = weightList.map { ele ->
            (ele.toFloat()/(one+two+three) * drawableWidth)
        }
        val compensateList = originWidths.filter {
            it < minWidth
        }
        val compensateWidth = compensateList.map {
            minWidth - it
        }.sum()
        val drawWidthList = originWidths.map {
            if (it < minWidth){
                minWidth
            }else{
                it
            }
        }
        val mayCompensateList = drawWidthList.filter {
            it > minWidth
        }
        val mayCompensateWidth = mayCompensateList.map {
            it - minWidth
        }.sum()
        // Teams below the minimum are raised to it, and the excess is taken from the wider teams
        // in proportion to how far each exceeds the minimum. Example at width 1000 with scores
        // 100, 0, 0: widths 1000, 0, 0 become 1000, 180, 180, the 360 excess comes off the first,
        // and the result is 640, 180, 180, or fractions 0.64, 0.18, 0.18.
        val finalWeights = if (compensateWidth > 0){
            drawWidthList.map {
                if(it > minWidth){
                    it - ((it-minWidth)/mayCompensateWidth) * compensateWidth
                }else{
                    it
                }
            }
        }else{
            originWidths
        }
        return finalWeights.map { it/drawableWidth } as ArrayList<Float>
    }

    private fun initAnimators() {
        // Each label's text size pulses from 11 to 23 and back to 11 over 500 ms, slowing toward
        // the end.
        mBombLeftAnim = ObjectAnimator.ofFloat(anchorScoreText, "textSize", 11f, 23f, 11f)
        mBombLeftAnim.interpolator = DecelerateInterpolator()
        mBombLeftAnim.duration = 500L

        mBombRightAnim = ObjectAnimator.ofFloat(opponentScoreText, "textSize", 11f, 23f, 11f)
        mBombRightAnim.interpolator = DecelerateInterpolator()
        mBombRightAnim.duration = 500L

        mBombMidAnim = ObjectAnimator.ofFloat(thirdScoreText, "textSize", 11f, 23f, 11f)
        mBombMidAnim.interpolator = DecelerateInterpolator()
        mBombMidAnim.duration = 500L
    }

    private fun initProgress() {
        // Three teams start at equal thirds and two at halves; the third team's label and marker
        // are hidden for two teams.
        mProgressDrawable = if (teamCount == ThreeTeamCount) {
            GradientSplitDrawable(0.3333f, 0.6667f)
        } else {
            GradientSplitDrawable(0.5f)
        }
        if (teamCount == ThreeTeamCount) {
            thirdScoreText?.visibility = View.VISIBLE
            thirdThumb?.visibility = View.VISIBLE
        } else {
            thirdScoreText?.visibility = View.GONE
            thirdThumb?.visibility = View.GONE
        }

        scoreBoardView?.setImageDrawable(mProgressDrawable)
        // The drawable reports split positions as it moves, and they are used as pixel x positions
        // for the markers.
        mProgressDrawable.setProgressListener(object : GradientSplitDrawable.ProgressListener {
            // A single split point uses only the left marker, so the right one is hidden.
            override fun onLeftChanged(weightForSvgaMid: Int) {
                setLeftMarginAt(svgaLeft!!, weightForSvgaMid)
                svgaRight?.visibility = View.GONE
            }

            // Two split points place both markers, and the third team's label is centered between
            // them.
            override fun onProgressChanged(weightForSvgaLeft: Int, weightForSvgaRight: Int) {
                setLeftMarginAt(svgaLeft!!, weightForSvgaLeft)
                setLeftMarginAt(svgaRight!!, weightForSvgaRight)
                svgaRight?.visibility = View.VISIBLE
                alignThirdScoreViews(thirdThumb, thirdScoreText, weightForSvgaLeft, weightForSvgaRight)
            }

            override fun onAnimationFinished() {
            }
        })
    }


    /**
     * A null lookup is stored as null, so it reads as a miss and is looked up again on the next
     * call.
     */
    override fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }


    override fun getWindowType(): Int {
        return 128
    }

    override fun initView() {
        super.initView()
        // Inflates into this view itself, then finds the child views and builds the pulse
        // animators; the animators must exist before any score update, because updates check
        // isRunning on them.
        contentView = inflate(this.context, R.layout.hani_guild_hall_pk_score_board_view, this)
        contentView?.let { initViews(it) }
        initAnimators()
    }

    fun updateTwoTeamScore(aScore: Long, bScore: Long) {
        if (paused){
            return
        }
        if (aScore != anchorScore) {
            anchorScoreText?.text = aScore.toString()
            if (!mBombLeftAnim.isRunning) {
                mBombLeftAnim.start()
            }
        }
        if (bScore != opponentScore) {
            opponentScoreText?.text = bScore.toString()
            if (!mBombRightAnim.isRunning) {
                mBombRightAnim.start()
            }
        }
        // Maps the two scores to the left team's share of the bar, kept between 0.2 and 0.8. Both
        // positive gives the plain ratio, with shares just off even pushed outward, so 48 vs 52
        // gives 0.48 and then 0.45. Both negative gives -30 vs -10 as 1 - 30/40 = 0.25. Otherwise
        // unequal scores give 0.8 or 0.2: 10 vs 0 and 0 vs -5 give 0.8, while 0 vs 5 and -5 vs 5
        // give 0.2. Equal scores stay at 0.5.
        val aSign = if (aScore < 0) {
                -1
            } else {
                if (aScore == 0L) 0 else 1
            }
        val wakingPoint = 0.2f
        var targetLeftHalfProgress = 0.5f
        if (aSign > 0 && bScore > 0) {
            targetLeftHalfProgress = aScore.toFloat() / (aScore + bScore)
            if (targetLeftHalfProgress > 0.45f && targetLeftHalfProgress < 0.5f) {
                targetLeftHalfProgress = 0.45f
            } else if (targetLeftHalfProgress > 0.5f && targetLeftHalfProgress < 0.55f) {
                targetLeftHalfProgress = 0.55f
            }
        } else if (aSign < 0 && bScore < 0) {
            targetLeftHalfProgress = (1 - Math.abs(aScore).toFloat() / Math.abs(aScore + bScore).toFloat())
        } else if(aScore != bScore){
            targetLeftHalfProgress = if(aSign > 0 || (bScore <= 0 && aSign == 0)){
                0.8f
            }else{
                0.2f
            }
        }

        if(targetLeftHalfProgress > 0.8f){
            targetLeftHalfProgress = 0.8f
        }else if(targetLeftHalfProgress < wakingPoint){
            targetLeftHalfProgress = wakingPoint
        }
        mProgressDrawable.animateToLeft(targetLeftHalfProgress)
        // Stored after the bar is animated, so the next call compares against these values.
        anchorScore = aScore
        opponentScore = bScore
    }

    /**
     * The middle argument is the third team's score, and it is passed in the middle position to
     * calculateProgressWeights, so it fills the middle segment.
     */
    fun updateThreeTeamScore(aScore: Long, cScore: Long, bScore: Long) {
        if (paused){
            return
        }
        if (aScore != anchorScore) {
            anchorScoreText?.text = aScore.toString()
            if (!mBombLeftAnim.isRunning) {
                mBombLeftAnim.start()
            }
        }
        if (bScore != opponentScore) {
            opponentScoreText?.text = bScore.toString()
            if (!mBombRightAnim.isRunning) {
                mBombRightAnim.start()
            }
        }
        if (cScore != thirdScore) {
            thirdScoreText?.text = cScore.toString()
            if (!mBombMidAnim.isRunning){
                mBombMidAnim.start()
            }
            // The label's width changes with its text, so it is recentered within the last known
            // segment.
            alignThirdScoreViews(thirdThumb, thirdScoreText, positionStart, positionEnd)
        }
        val weights = calculateProgressWeights(aScore, cScore, bScore)
        val targetLeftProgress = weights[0]
        // Turns segment fractions into split points: weights 0.64, 0.18, 0.18 give splits at 0.64
        // and 0.82.
        val targetRightProgress = targetLeftProgress + weights[1]
        mProgressDrawable.animateToLeftRight(targetLeftProgress, targetRightProgress)
        anchorScore = aScore
        opponentScore = bScore
        thirdScore = cScore
    }


    public fun alignThirdScoreViews(thumbView: View?, scoreView: View?, start: Int, end: Int) {
        positionStart = start
        positionEnd = end
        // Posted to run later on the UI thread. The new text's measured width plus 9dp is centered
        // in the segment, or placed 2dp in when it does not fit. Example: start 300, end 500 and a
        // text width of 60 give an offset of 70, so the marker sits at 370 and the label 10dp to
        // its right.
        thirdScoreText?.post {
            val width = thirdScoreText?.width
            val midScoreText = thirdScoreText?.text?.toString() ?: ""
            val paint = thirdScoreText?.paint
            val textWidth = (paint?.measureText(midScoreText)?.toInt() ?: 0) + ScreenUtils.dpToPx(9F)
            val translateCount = when {
                textWidth > end - start -> ScreenUtils.dpToPx(2F)
                else -> (end - start - textWidth) / 2
            }
            val dMlp = thumbView?.layoutParams as ViewGroup.MarginLayoutParams
            dMlp.leftMargin = start + translateCount
            thumbView!!.layoutParams = dMlp

            val eMlp = scoreView?.layoutParams as ViewGroup.MarginLayoutParams
            eMlp.leftMargin = dMlp.leftMargin + ScreenUtils.dpToPx(10F)
            scoreView!!.layoutParams = eMlp
        }
    }



    /**
     * Shifts the view left by half of 100dp, which centers it on the given x when it is 100dp
     * wide; the view must carry FrameLayout layout params.
     */
    fun setLeftMarginAt(view: ImageView?, left: Int) {
        val layoutParams = view?.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = left - ScreenUtils.dpToPx(100.0f) / 2
        view!!.setLayoutParams(layoutParams)
    }

    /**
     * Stops the bar animation and zeroes the stored scores, labels and segment bounds without
     * moving the bar, so a later update with zeros pulses no label.
     */
    override fun reset() {
        mProgressDrawable.cancelAnimation()
        anchorScore = 0
        opponentScore = 0
        thirdScore = 0
        anchorScoreText?.text = "0"
        opponentScoreText?.text = "0"
        thirdScoreText?.text = "0"
        positionStart = 0
        positionEnd = 0
    }

    /**
     * Goes through the update methods, so the bar animates back to an even split (halves for two
     * teams, thirds for three); it does nothing while paused.
     */
    override fun resetScores(){
        if (teamCount == ThreeTeamCount){
            updateThreeTeamScore(0, 0, 0)
        }else{
            updateTwoTeamScore(0, 0)
        }
    }

    /**
     * Clearing on detach makes a reattached board start from zero scores.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }
}
