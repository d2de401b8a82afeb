/*
 * Stand-in for the Youmi ad SDK's EarnPointsOrderList (used only as a type): written from this
 * app's callers.
 */
package net.youmi.android.offers;

/**
 * 积分赚取订单列表
 */
public class EarnPointsOrderList {
}
