/*
 * Builds statistic trace records for multi-room, PK, SEI, window, jump and media push events. Each
 * function creates a fresh TraceModel, appends string and number values in a fixed order, and
 * passes it to TraceHelper with a tag that is either the caller's sType or fixed by the function.
 * Most null inputs become an empty string or zero before being added. The order of the add calls
 * is the record layout, so changing it changes what the receiving side reads.
 */
package com.talvetra.molive.connect.multiroom.pk

import com.talvetra.molive.statistic.trace.helper.TraceHelper
import com.talvetra.molive.statistic.trace.model.TraceModel

// Every record below is sent with trace type 31.
object TraceReporter {

@JvmStatic
fun traceTypedText(sType: String, text: String?) {
    val model = TraceModel()
    model.addStrValue(text ?: "")
    TraceHelper.getInstance().trace(31, sType, model)
}

/**
 * Builds exactly the same single-string record as traceTypedText.
 */
@JvmStatic
fun traceTypedMessage(sType: String, text: String?) {
    val model = TraceModel()
    model.addStrValue(text ?: "")
    TraceHelper.getInstance().trace(31, sType, model)
}

@JvmStatic
fun traceTypedNumber(sType: String, text: String? = "", number: Int? = 0) {
    val model = TraceModel()
    model.addStrValue(text ?: "")
    model.addNumValue(number ?: 0)
    TraceHelper.getInstance().trace(31, sType, model)
}

/**
 * Layout is string, number, string, string; missing values become "" or 0.
 */
@JvmStatic
fun traceTypedDetail(
    sType: String,
    modelStr: String?,
    modelIndex: Int? = 0,
    descStr: String? = "",
    idStr: String? = ""
) {
    val model = TraceModel()
    model.addStrValue(modelStr ?: "")
    model.addNumValue(modelIndex ?: 0)
    model.addStrValue(descStr ?: "")
    model.addStrValue(idStr ?: "")
    TraceHelper.getInstance().trace(31, sType, model)
}

@JvmStatic
fun traceNumberOnly(sType: String, number: Int?) {
    val model = TraceModel()
    model.addNumValue(number ?: 0)
    TraceHelper.getInstance().trace(31, sType, model)
}

/**
 * inv is added as a Long, with null becoming 0L.
 */
@JvmStatic
fun traceSei(inv: Long?, modelStr: String?, id: String?) {
    val model = TraceModel()
    model.addNumValue(inv ?: 0L)
    model.addStrValue(modelStr ?: "")
    model.addStrValue(id ?: "")
    TraceHelper.getInstance().trace(31, "multi_sei", model)
}

@JvmStatic
fun traceSeiErrorDetail(inv: Long?, step: String?, detail: String?) {
    val model = TraceModel()
    model.addNumValue(inv ?: 0L)
    model.addStrValue(step ?: "")
    model.addStrValue(detail ?: "")
    TraceHelper.getInstance().trace(31, "multi_sei_error", model)
}

@JvmStatic
fun traceWindow(action: String?, detail: String?) {
    val model = TraceModel()
    model.addStrValue(action ?: "")
    model.addStrValue(detail ?: "")
    TraceHelper.getInstance().trace(31, "multi_window", model)
}

/**
 * Same layout as traceWindow; only the tag differs.
 */
@JvmStatic
fun traceWindowError(action: String?, detail: String?) {
    val model = TraceModel()
    model.addStrValue(action ?: "")
    model.addStrValue(detail ?: "")
    TraceHelper.getInstance().trace(31, "multi_window_error", model)
}

@JvmStatic
fun traceJump(step: String?) {
    val model = TraceModel()
    model.addStrValue(step ?: "")
    TraceHelper.getInstance().trace(31, "multi_jump", model)
}

@JvmStatic
fun traceStartPushFail(detail: String?, error: Int?) {
    val model = TraceModel()
    model.addStrValue(detail ?: "")
    model.addNumValue(error ?: 0)
    TraceHelper.getInstance().trace(31, "media_startpush_fail", model)
}

@JvmStatic
fun traceInv(sType: String, inv: Long?, appId: String?) {
    val model = TraceModel()
    // inv is interpolated as is, so 42 gives "inv:42" and null gives "inv:null".
    model.addStrValue("inv:$inv")
    model.addStrValue(appId ?: "")
    TraceHelper.getInstance().trace(31, sType, model)
}

@JvmStatic
fun traceMuteResult(sType: String, errorCode: Int?, errorMsg: String?, type: Int?) {
    val model = TraceModel()
    // Types 1 to 3 pick a fixed label; any other value, null included, gives an empty label.
    val ts = when (type) {
        1 -> "后台静音失败"
        2 -> "取消静音失败"
        3 -> "主播自己静音失败"
        else -> ""
    }
    // The summary embeds errorCode and errorMsg raw, so nulls appear as "null" here, while the
    // separate fields after it use 0 and "".
    model.addStrValue("$ts,ec：$errorCode,em：$errorMsg")
    model.addNumValue(errorCode ?: 0)
    model.addStrValue(errorMsg ?: "")
    model.addNumValue(type ?: 0)
    TraceHelper.getInstance().trace(31, sType, model)
}

@JvmStatic
fun traceShowPk(type: Int?) {
    val model = TraceModel()
    // Types 1 and 2 get their own label; anything else, null included, gets the generic one. Type
    // is also stored as a number, with null becoming 0.
    val t = when (type) {
        1 -> "展示普通PK条"
        2 -> "展示活动PK条"
        else -> "展示PK条"
    }
    model.addStrValue(t)
    model.addNumValue(type ?: 0)
    TraceHelper.getInstance().trace(31, "multi_pk_show", model)
}

@JvmStatic
fun traceHidePk(type: Int?) {
    val model = TraceModel()
    // Mirrors traceShowPk with hide labels and the "multi_pk_hidden" tag.
    val t = when (type) {
        1 -> "隐藏普通PK条"
        2 -> "隐藏活动PK条"
        else -> "隐藏PK条"
    }
    model.addStrValue(t)
    model.addNumValue(type ?: 0)
    TraceHelper.getInstance().trace(31, "multi_pk_hidden", model)
}

@JvmStatic
fun traceStartPushStop(modelStr: Int?, cost: Int?) {
    // When cost is null the numeric slot receives an empty string rather than 0.
    val ts: Any = (cost ?: "")
    val model = TraceModel()
    // Codes 2 to 6 map to fixed text; other values use toString, so 7 gives "7" and null gives
    // "null".
    val s = when (modelStr) {
        2 -> "2 ,linkConnSuccess失败"
        3 -> "3,推流流程错误"
        4 -> "4,joinFail"
        5 -> "5,disConnect"
        6 -> "6,switchIJK"
        else -> modelStr.toString()
    }
    model.addStrValue("异常退会:$s")
    model.addNumValue(ts)
    TraceHelper.getInstance().trace(31, "media_startpush_stop", model)
}

@JvmStatic
fun traceSeiWrongVersion(inv: Long?) {
    val model = TraceModel()
    // inv appears both inside the message text, as "null" when missing, and as a number defaulting
    // to 0L.
    model.addStrValue("播放器大小发生变更3次,但SEI未收到新版本；当前sei-inv:$inv")
    model.addNumValue(inv ?: 0L)
    TraceHelper.getInstance().trace(31, "multi_sei_error", model)
}

@JvmStatic
fun traceSeiMatchLinkError(localIdentify: String?, matchIdentify: String?, seiDetail: String?) {
    val model = TraceModel()
    // Three strings in order: local identity, matched identity, SEI detail.
    model.addStrValue(localIdentify ?: "")
    model.addStrValue(matchIdentify ?: "")
    model.addStrValue(seiDetail ?: "")
    TraceHelper.getInstance().trace(31, "multi_sei_match_link_error", model)
}
}
