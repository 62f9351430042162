package com.obnenor.lowpoly.remoteconfig

/**
 * Each remote config value: its Firebase key and the default that applies until a fetch activates
 * another value. Long, Boolean and String defaults match the getter that reads each key.
 */
enum class RemoteConfigKey(val key: String, val defaultValue: Any) {
    InterstitialCooldown("interstitial_cooldown", 10L),
    InterstitialsPerSession("interstitials_per_session", 6L),
    PremiumLifetimeDays("premium_lifetime_days", 3L),
    SubscriptionScreen("subscription_screen", "rocket"),
    SessionsPerSubscription("sessions_per_subscription", 3L),
    ShowBatiqPromoCard("show_batiq_promo_card", true),
    ShowInterstitialOnArtPick("show_interstitial_on_art_pick", true),
    ShowInterstitialOnGalleryOpen("show_interstitial_on_gallery_open", true),
    ShowInterstitialOnSessionStart("show_interstitial_on_session_start", true),
    ShowUnicornPromoCard("show_unicorn_promo_card", true),
    ShowWallpapersPromoCard("show_wallpapers_promo_card", true),
    ContentRewardingEnabled("content_rewarding_enabled", true),
    // hours
    DailyFreePicInterval("daily_free_pic_interval", 24L),
    GameTipsPerReward("game_tips_per_reward", 3L)
}
