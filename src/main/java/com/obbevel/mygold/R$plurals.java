/*
 * Holds the plural resource IDs. The values continue the same consecutive numbering scheme,
 * starting at 2131755008.
 */
package com.obbevel.mygold;

public final class R$plurals {
    private R$plurals() {}
    public static final int exo_controls_fastforward_by_amount_description = 2131755008;
    public static final int exo_controls_rewind_by_amount_description = 2131755009;
    public static final int mtrl_badge_content_description = 2131755010;
}
