package app.upgrade

/** What the screen hands to UpgradeManager for an upgrade check (the upgrade dialog holder). */
interface UpgradeOptions
