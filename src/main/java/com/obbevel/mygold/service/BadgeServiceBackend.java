package com.obbevel.mygold.service;

import java.util.List;

import ka.f_2;
import ka.o_2;
import ka.t_2;

import retrofit2.d;

public interface BadgeServiceBackend {
    @f_2("/badges/")
    d<GetBadgesRes> getBadges();

    /**
     * adOK is sent as an int rather than a boolean. The reply carries the new balance plus an ad
     * code and ad mode.
     */
    @o_2("/badges/")
    d<GiveBadgeRes> giveBadge(@t_2("id") String id, @t_2("adOK") int adOK);

    class Group {
        public String name;
    }

    class Badge {
        public String id;
        public String group;
        public String name;
        public String image;
        public String reward;
        public int status;
        public int progress;
        public String button; // 按钮下文字
    }

    /**
     * Groups and badges arrive as separate lists, and either may be null when absent.
     */
    class GetBadgesRes {
        public List<Group> groups;
        public List<Badge> badges;
    }

    class GiveBadgeRes {
        public int reward;
        public int balance;
        public String adCode;
        public int adMode;
    }

}
