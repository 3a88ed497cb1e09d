package com.obbevel.fanyiyi.wxapi;

import com.obbevel.mygold.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
