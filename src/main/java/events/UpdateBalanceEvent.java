package events;

/** New balance, level and tips for the reward cover. */
public class UpdateBalanceEvent {
    public String tip;
    public String hint;
    public int level;
    public String balance;
    public String savingDesc;
}
