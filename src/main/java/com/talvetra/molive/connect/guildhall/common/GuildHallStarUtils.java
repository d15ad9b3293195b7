/*
 * Static helpers for the guild hall star flow. They check whether an intent's "src" extra or a
 * plain string is one of the four guild_hall_star_* values, whether a room profile or LiveData is
 * in link model 37 or custom mode, and they post product-list refresh events. fillStarRoomId
 * rewrites a nested event JSON so that its room id points at the star room currently selected in
 * the product list, which it fetches through CmpDispatcher. No state is kept between calls.
 */
package com.talvetra.molive.connect.guildhall.common;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarRoomCall;
import com.talvetra.molive.foundation.eventcenter.event.UpdatePackageProductListsEvent;
import com.talvetra.molive.foundation.eventcenter.event.UpdateProductListsEvent;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveData;

public class GuildHallStarUtils {

    /**
     * A true argument posts UpdateProductListsEvent and a false one posts
     * UpdatePackageProductListsEvent, so each call sends exactly one event.
     */
    public static void postProductListsUpdate(boolean isProductList){
        if (isProductList){
            EventCenter.post(new UpdateProductListsEvent());
        }else{
            EventCenter.post(new UpdatePackageProductListsEvent());
        }
    }

    public static boolean isStarSrcIntent(Intent intent){
        if (intent == null){
            return false;
        }
        // A missing or empty src extra is rejected before the four star checks, so an intent
        // without "src" never counts as a star source.
        if (TextUtils.isEmpty(intent.getStringExtra("src"))){
            return false;
        }
        String src = intent.getStringExtra("src");
        // Matches the same four values as isStarEventSrc: join, quit, create and quit_2_normal.
        if (isStarJoinSrc(src) || isStarQuitSrc(src) || isStarCreateSrc(src) || isStarQuitToNormalSrc(src)){
            return true;
        }
        return false;
    }

    public static boolean isGuildHallLinkModel(RoomProfile.DataEntity profile){
        if (profile == null ){
            return false;
        }else {
            return profile.getLink_model() == 37;
        }
    }

    public static boolean isGuildHallLinkModelWithMenu(RoomProfile.DataEntity profile,String menuId){
        // Needs both link model 37 and a menuId equal to the join source. A null profile
        // short-circuits to false.
        if (profile != null && profile.getLink_model() == 37 && isStarJoinSrc(menuId)){
            return true;
        }else {
            return false;
        }
    }

    public static boolean canReplaceGuildHallRoom(ILiveActivity liveActivity, String menuId, boolean isNeedReplaceRoom){
        Logger.d("GuildHall.V2",": menuId="+menuId+",isNeedReplaceRoom="+isNeedReplaceRoom);
        // Every clause must hold. The chain of null checks guards the getters that follow, and
        // guild hall status comes from RoomProfile.isGuildHall on the live link mode rather than
        // from the profile's link model. master_live must equal 1, and isNeedReplaceRoom is tested
        // last, so the log above prints whatever the flag is.
        return ( liveActivity != null
                && liveActivity.getLiveData() != null
                && liveActivity.getLiveData().getProfile() != null
                && RoomProfile.isGuildHall(liveActivity.getLiveData().getLinkMode())
                && liveActivity.getLiveData().getProfile().getMaster_live() == 1
                && isNeedReplaceRoom);
    }

    public static boolean isGuildHallProfile(LiveData liveData){
        // Uses the same link model test as isGuildHallLinkModel, reached through LiveData. A null
        // LiveData or a null profile gives false.
        if (liveData != null && liveData.getProfile() != null && liveData.getProfile().getLink_model() == 37){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isStarEventSrc(String src){
        if (TextUtils.equals(src,"guild_hall_star_join") || TextUtils.equals(src,"guild_hall_star_quit") || TextUtils.equals(src, "guild_hall_star_quit_2_normal") || TextUtils.equals(src, "guild_hall_star_create")){
            return true;
        }
        return false;
    }

    public static boolean isStarJoinOrCreateIntent(Intent intent){
        if (intent == null){
            return false;
        }
        String src = intent.getStringExtra("src");
        if (!TextUtils.isEmpty(src)){
            // Only the create and join sources count here; both quit sources return false.
            if (TextUtils.equals("guild_hall_star_create",src) || TextUtils.equals("guild_hall_star_join",src)){
                return true;
            }
        }
        return false;
    }

    public static boolean isCustomMode(RoomProfile.DataEntity profile){
        if (profile == null ){
            return false;
        }else {
            return profile.getCustom_mode() == 1;
        }
    }

    public static boolean isStarJoinSrc(String src){
        if (TextUtils.isEmpty(src)){
            return false;
        }
        return TextUtils.equals("guild_hall_star_join",src);
    }

    public static boolean isStarQuitSrc(String src){
        if (TextUtils.isEmpty(src)){
            return false;
        }
        return TextUtils.equals("guild_hall_star_quit",src);
    }

    public static boolean isStarQuitToNormalSrc(String src){
        if (TextUtils.isEmpty(src)){
            return false;
        }
        return TextUtils.equals("guild_hall_star_quit_2_normal",src);
    }

    public static boolean isStarCreateSrc(String src){
        if (TextUtils.isEmpty(src)){
            return false;
        }
        return TextUtils.equals("guild_hall_star_create",src);
    }

    /**
     * Expects the top-level "m" and the "prm" inside it to hold JSON text, with "event_param"
     * inside prm. It returns the rewritten JSON, or an empty string after a toast when no star is
     * selected or parsing fails.
     */
    public static String fillStarRoomId(String starJson){
        try {
            JSONObject eventJSON = JSON.parseObject(starJson);

            JSONObject mJSON = JSON.parseObject(eventJSON.getString("m"));
            JSONObject prmJSON = JSON.parseObject(mJSON.getString("prm"));
            JSONObject eventParamJSON =  prmJSON.getJSONObject("event_param");

            JSONArray params = eventParamJSON.getJSONArray("params");
            // Handles two layouts: a "params" array of key/value objects or, only when that array
            // is absent, a "url" query string.
            if (params != null){
                int count = params.size();
                for (int i=0;i<count;i++){
                    JSONObject obj = params.getJSONObject(i);
                    String key = obj.getString("key");
                    // Only the first entry whose key is "roomid" is rewritten. The selected star
                    // room is fetched only once such an entry is found, so a payload without one
                    // needs no selection.
                    if (key.equals("roomid")){
                        GuildHallUserRoom guildHallUserRoom = (GuildHallUserRoom) CmpDispatcher.getInstance().sendCall(new GetProductListSelectStarRoomCall());
                        if (guildHallUserRoom == null){
                            ToastUtils.show("没有选中主播");
                            return "";
                        }
                        String roomId = guildHallUserRoom.getRoomId();
                        obj.put("value",roomId);
                        break;
                    }
                }
            } else if (eventParamJSON.containsKey("url")){
                String url = eventParamJSON.getString("url");
                if (!TextUtils.isEmpty(url)){
                    String[] params_url = url.split("&");
                    String roomId = null;
                    for (int i = 0; i < params_url.length; i++) {
                        // Matches both spellings. contains() also matches a segment that holds the
                        // text elsewhere, such as "path?roomId=5", whose part before "=" is then
                        // kept whole.
                        if (params_url[i].contains("roomid") || params_url[i].contains("roomId")) {
                            roomId = params_url[i];
                            break;
                        }
                    }

                    if (roomId != null){
                        GuildHallUserRoom guildHallUserRoom = (GuildHallUserRoom) CmpDispatcher.getInstance().sendCall(new GetProductListSelectStarRoomCall());
                        if (guildHallUserRoom == null){
                            ToastUtils.show("没有选中主播");
                            return "";
                        }

                        // Keeps the name before "=" and appends the selected id. With url
                        // "a=1&roomid=55&b=2" and selected room 99, the segment "roomid=55"
                        // becomes "roomid=99" and the url becomes "a=1&roomid=99&b=2".
                        // String.replace swaps every occurrence of that segment text.
                        String value = roomId.split("=")[0];
                        value = value +"="+guildHallUserRoom.getRoomId();
                        roomId = url.replace(roomId,value);
                        eventParamJSON.put("url",roomId);
                    }
                }
            }

            // write the nested objects back as JSON strings
            prmJSON.put("event_param", eventParamJSON.toJSONString());
            mJSON.put("prm", prmJSON.toJSONString());
            // m is put back as a JSONObject, not as text, so it is serialised nested inside the
            // returned string while prm and event_param stay quoted strings.
            eventJSON.put("m", mJSON);
            return eventJSON.toJSONString();
        }catch (Exception e){
            ToastUtils.show("数据解析错误");
            return "";
        }
    }

}
