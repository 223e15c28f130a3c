package com.tellatia.activity.mine;

/**
 * 客服: the drawer's customer-service row. The service contact the app offers is the one of
 * ActivityContactUs (the official QR image of client config 25 and the official text of config 12),
 * so this page is that screen; ButterKnife binds it through ActivityContactUs_ViewBinding.
 */
public class ActivityCustomer extends ActivityContactUs {
}
