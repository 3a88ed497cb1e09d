package com.obbevel.mygold.service;

import java.util.List;

import ka.a_2;
import ka.f_2;
import ka.o_2;
import ka.t_2;

import retrofit2.d;

public interface GuaGuaKaServiceBackend {

    /**
     * preloadAd here is a String, but GetCardsRes.preloadAd is a boolean; keep the two apart.
     */
    final class Card {
        public String image;
        public String name;
        public String stateText;
        public String type;
        public boolean enable;
        public String rewardText;
        public String adType;
        public String preloadAd;
    }

    final class GetCardsRes {
        public int gold;
        public int rmb;
        public List<Card> data;
        public boolean showAd;
        public int nextTime;
        public String rewardAd;
        public String feedAd;
        public boolean preloadAd;
    }

    @f_2("/mychat/guaguaka/cards/")
    d<GetCardsRes> getCards();

    /**
     * secondRewardText and secondRewardText2 are separate texts: the second is the close text.
     */
    final class CardInstance {
        // 第二个文案
        public String secondRewardText;
        // 关闭文案
        public String secondRewardText2;
        public String rewardText;
        public int gold;
        public int rmb;
        public String closeAd;
        public int iconCount;
        public String type;
        public String token;
    }

    @f_2("/mychat/guaguaka/card-instance")
    d<CardInstance> getCardInstance(@t_2("type") String type, @t_2("ad") String ad);

    final class Winner {
        public String name;
        public String avatar;
        public String amount;
    }

    final class GetWinnersRes {
        public List<Winner> data;
    }

    @f_2("/mychat/guaguaka/winners/")
    d<GetWinnersRes> getWinners();

    /**
     * Holds only a token, the same type as CardInstance.token.
     */
    final class LotteryDrawReq {
        public String token;
    }

    final class LotteryDrawRes {
        public boolean showAd;
        public String adCode;
        public int balance;
        public int amount;
        public String title;
        public String message;
    }

    @o_2("/mychat/guaguaka/lottery-draw")
    d<LotteryDrawRes> lotteryDraw(@a_2 LotteryDrawReq record);

    /**
     * Takes no arguments and reads no body.
     */
    @o_2("/mychat/guaguaka/reward-ad-completed")
    d<Void> onRewardAdComplete();
}
