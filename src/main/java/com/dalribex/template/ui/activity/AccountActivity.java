package com.dalribex.template.ui.activity;

/**
 * The wallet, opened where a rental finds the balance short (去充值).
 */
public class AccountActivity extends MyWalletActivity {
}
