/*
 * Gives one ad slot its own state on top of a shared AdController: settings, a slot id read from
 * those settings under "slotId", a pending ad, a sticky flag and an index. Everything else (name,
 * metrics, session, readiness, callbacks, showing and removal) is forwarded to the host
 * controller. The sticky flag reaches the host only through tryDelayedShow.
 */
package app.ads.core;

public class AdSlot {

	public final String slotIdKey = "slotId";
	public final AdController host;
	public final SlotSettings settings;
	public final String slotId;
	public AdResponse pendingAd;
	public boolean stickyFlag = false;
	public int slotIndex;

	/**
	 * With null settings an empty SlotSettings is made and slotId stays null, so removeSlot later
	 * passes null to the host.
	 */
	public AdSlot(AdController adController, SlotSettings settings) {
		this.host = adController;
		if (settings == null) {
			this.settings = new SlotSettings();
			slotId = null;
		} else {
			this.settings = settings;
			slotId = this.settings.get(slotIdKey);
		}
	}

	/**
	 * Set the sticky flag of the ad slot
	 *
	 * @param sticky enable sticky flag for slot and return slot
	 * @return this slot
	 */
	public AdSlot setAutoReload(boolean sticky) {
		// Returning this lets the call be chained right after construction; the flag is used only
		// when tryDelayedShow hands it to the host.
		stickyFlag = sticky;
		return this;
	}

	public void setPendingAd(AdResponse pendingAd) {
		this.pendingAd = pendingAd;
	}

	public SlotSettings getSettings() {
		return settings;
	}

	public String getSlotName() {
		return host.getSlotName();
	}

	public MetricsCollection getMetrics() {
		return host.getMetrics();
	}

	public AdSession getAdSession() {
		return host.getAdSession();
	}

	public int getSlotIndex() {
		return slotIndex;
	}

	public void removeSlot() {
		host.removeSlot(slotId);
	}

	public boolean hasActiveAd() {
		// The null check comes first, so isActive is only called when the host has a current ad.
		return host.getCurrentAd() != null && host.getCurrentAd().isActive();
	}

	public boolean isReady() {
		return host.isReady();
	}

	public void setSlotIndex(int slotIndex) {
		this.slotIndex = slotIndex;
	}

	public AdResponse getPendingAd() {
		return pendingAd;
	}

	public void setCallback(AdCallback callback) {
		host.setCallback(callback);
	}

	public void attachAd(AdResponse ad) {
		host.attachAd(ad);
	}

	public boolean tryDelayedShow(long tokenPreloadTimeMillis) {
		return host.tryDelayedShow(tokenPreloadTimeMillis, stickyFlag);
	}

	public void addRequestListener(AdRequestListener listener) {
		host.addRequestListener(listener);
	}

	public boolean canShow() {
		return host.canShow();
	}
}
