/*
 * Groups a list of user activities and a list of merchant task items into one Lombok bean, which
 * is not Serializable.
 */
package com.tellatia.entity.tribe;

import com.tellatia.entity.activity.UserActivity;
import com.tellatia.entity.merchant.MerchantTaskItem;

import java.util.List;

import lombok.Data;

@Data
public class TribeWeal {
    private List<UserActivity> activities;
    private List<MerchantTaskItem> merchantTaskItems;
}
