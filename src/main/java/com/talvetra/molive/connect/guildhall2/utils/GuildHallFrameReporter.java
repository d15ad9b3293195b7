/*
 * Builds a guildHall trace frame describing the hall's link and battle state and sends it as JSON
 * through QuickTraceReporter, doing nothing when LiveSettingsConfig.hallInTimeOpen() is false.
 * reportBattleRound fills the battle stage, scores and PK identifiers from a round message.
 * reportLinkStatus reports the link layout with no battle info and adds PK scores when PK data is
 * present. Both take stream ids, window layout data and the player aspect ratio from the media
 * layouter they are given.
 */
package com.talvetra.molive.connect.guildhall2.utils;

import android.graphics.Rect;

import com.alibaba.fastjson.JSON;
import com.talvetra.molive.api.beans.FrameBean;
import com.talvetra.molive.api.beans.FrameBeanBattleInfo;
import com.talvetra.molive.api.beans.FrameBeanInfo;
import com.talvetra.molive.api.beans.FrameBeanPKInfo;
import com.talvetra.molive.api.beans.GuildHallPKData;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.settings.LiveSettingsConfig;
import com.talvetra.molive.connect.guildhall2.common.IdListProvider;
import com.talvetra.molive.data.AppDataCenter;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleRoundInfo;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsMediaLayouter;
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter;

import java.util.ArrayList;
import java.util.List;

public class GuildHallFrameReporter {

	public static void reportBattleRound(final int type, PbHallBattleRoundInfo data, String roomId, IdListProvider idListProvider, boolean isLinkHost, int ready, boolean isCrossRoom, int multi) {
		if (!LiveSettingsConfig.hallInTimeOpen()) {
			return;
		}

		FrameBean frameBean = new FrameBean();
		frameBean.setTraceType("guildHall");
		frameBean.setReportType(type);
		frameBean.setRoomId(roomId);
		// Type 0 reuses the round message's own timestamp; every other type stamps the current
		// time minus the app's server time offset.
		if (type == 0) {
			frameBean.setTs(data.getMsg().getTs());
		} else {
			frameBean.setTs(System.currentTimeMillis() - AppDataCenter.getInstance().getTimeOffset());
		}

		FrameBeanInfo frameBeanInfo = new FrameBeanInfo();
		frameBeanInfo.setMultiMode(multi);
		// Self users come first, followed by rival users, in one list.
		List dataList = GuildHallUtilsKt.toBattleMaps(data.getMsg().getSelfUsersList());
		dataList.addAll(GuildHallUtilsKt.toBattleMaps(data.getMsg().getRivalUsersList()));
		frameBeanInfo.setConferenceData(dataList);

		List conferenceDataList = new ArrayList<>();//当前窗口布局User信息


		if (idListProvider != null) {
			frameBeanInfo.setSurfaceList(idListProvider.getMomoIds());//当前远程流
			if (idListProvider instanceof ConferenceMediaLayouter) {
				conferenceDataList = GuildHallUtilsKt.getLinkMaps(((ConferenceMediaLayouter) idListProvider).getWindowViews());
			}
			// When a provider is given, this replaces the battle user list set above; the
			// replacement stays empty unless the provider is a ConferenceMediaLayouter.
			frameBeanInfo.setConferenceData(conferenceDataList);

			if (idListProvider instanceof AbsMediaLayouter) {
				Rect playerRect = ((AbsMediaLayouter) idListProvider).getPlayerRect();
				// A zero height gives a ratio of 0 instead of dividing by zero; a 720 by 1280
				// player rect gives 0.5625.
				if (playerRect.height() == 0) {
					frameBeanInfo.setPlayerRatio(0.0f);
				} else {
					frameBeanInfo.setPlayerRatio((float) playerRect.width() / playerRect.height());
				}
			}
		}

		if (isLinkHost) {
			frameBeanInfo.setRole(2);//连麦的角色，如果是0则不参与，1表示参与，2表示主播
		} else {
			frameBeanInfo.setRole(1);
		}

		frameBeanInfo.setLinkReady(ready);//连麦就绪状态，0未就绪，1就绪，用于PK场景主次端状态同步

		FrameBeanBattleInfo frameBeanBattleInfo = new FrameBeanBattleInfo();
		frameBeanBattleInfo.setStage(data.getMsg().getStage());

		// Encoded as 1 for a cross-room battle and 0 otherwise.
		if(isCrossRoom){
			frameBeanBattleInfo.setCrossRoomState(1);
		}else{
			frameBeanBattleInfo.setCrossRoomState(0);
		}

		frameBeanBattleInfo.setPkId(data.getMsg().getPkId());
		frameBeanBattleInfo.setRemoteRoomId(data.getMsg().getRemoteChannelId());

		frameBeanBattleInfo.setSelfScore(data.getMsg().getSelfScore());
		frameBeanBattleInfo.setRivalScore(data.getMsg().getRivalScore());

		frameBeanInfo.setBattleInfo(frameBeanBattleInfo);
		frameBean.setData(frameBeanInfo);

		QuickTraceReporter.reportQuickTrace("social", JSON.toJSONString(frameBean), true);
	}

	public static void reportLinkStatus(RoomProfileLink.DataEntity mConferenceData, ConferenceMediaLayouter conferenceMediaLayouter,
	                                    int multi, String roomId, boolean ready, String img, GuildHallPKData battleInfoData, int multiMode) {
		if (!LiveSettingsConfig.hallInTimeOpen()) {
			return;
		}
		FrameBean frameBean = new FrameBean();
		frameBean.setTraceType("guildHall");
		//运行时发送连麦信息
		frameBean.setReportType(0);
		frameBean.setRoomId(roomId);
		frameBean.setTs(System.currentTimeMillis() - AppDataCenter.getInstance().getTimeOffset());

		FrameBeanInfo frameBeanInfo = new FrameBeanInfo();

		if (conferenceMediaLayouter != null) {
			List conferenceDataList = GuildHallUtilsKt.getLinkMaps(conferenceMediaLayouter.getWindowViews());
			frameBeanInfo.setConferenceData(conferenceDataList);//待上线用户、待下线用户、就绪状态
			// Stream ids are only read when the layouter also implements IdListProvider.
			if (conferenceMediaLayouter instanceof IdListProvider) {
				frameBeanInfo.setSurfaceList(((IdListProvider) conferenceMediaLayouter).getMomoIds());
			}

			if (conferenceMediaLayouter.getLayouterCore() instanceof AbsMediaLayouter) {
				Rect frameRect = ((AbsMediaLayouter) conferenceMediaLayouter.getLayouterCore()).getPlayerRect();
				// Same zero-height guard as in reportBattleRound, here applied to the layouter
				// core's player rect.
				if (frameRect.height() == 0) {
					frameBeanInfo.setPlayerRatio(0.0f);
				} else {
					frameBeanInfo.setPlayerRatio((float) frameRect.width() / frameRect.height());
				}
			}
		}

		frameBeanInfo.setMultiMode(multi);

		frameBeanInfo.setRole(1);
		if (ready) {
			frameBeanInfo.setLinkReady(1);
		} else {
			frameBeanInfo.setLinkReady(0);
		}


		// Link status frames carry no battle info; the field is set to null explicitly.
		FrameBeanBattleInfo frameBeanBattleInfo = null;

		frameBeanInfo.setBattleInfo(frameBeanBattleInfo);

		frameBeanInfo.setRoomThumb(img);
		frameBean.setData(frameBeanInfo);

		if (battleInfoData != null && battleInfoData.getInfo() != null) {
			FrameBeanPKInfo pkInfo = new FrameBeanPKInfo();
			pkInfo.setStage(battleInfoData.getInfo().getStage());
			int type;
			// A team PK is reported as type 1, any other PK as type 2.
			if (battleInfoData.getInfo().getIfTeam()) {
				type = 1;
			} else {
				type = 2;
			}
			pkInfo.setType(type);
			// The casts narrow each score to int, dropping any fractional part.
			pkInfo.setBlueScore((int) battleInfoData.getInfo().getBlueScore());
			pkInfo.setRedScore((int) battleInfoData.getInfo().getRedScore());
			pkInfo.setYellowScore((int) battleInfoData.getInfo().getYellowScore());
			pkInfo.setPkId(battleInfoData.getInfo().getPkId());
			frameBeanInfo.setPkInfo(pkInfo);
		}

		QuickTraceReporter.reportQuickTrace("social", JSON.toJSONString(frameBean), true);
	}
}
