package events;

/** The user's level and balance after a reward report. */
public class LevelInfoMessage {
    public int level;
    public int levelRequire;
    public int balance;
    public int displayBalance;
    public int xp;
    public int levelPass;
    public String reward;
    public String desc;
    public String tips;
    public String tipsId;
    public String rewardNum;
    public int progress;
}
