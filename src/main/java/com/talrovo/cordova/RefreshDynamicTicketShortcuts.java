package com.talrovo.cordova;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Replaces the app's dynamic launcher shortcuts with one per ticket that has not yet finished.
 * idsAndLabels is a JSON object from ticket id to the shortcut's label; a ticket without a label
 * there is labelled with its product name. Each shortcut opens the app with the ticket id as the
 * "ticketId" extra.
 */
public class RefreshDynamicTicketShortcuts {

	/**
	 * setDynamicShortcuts replaces every dynamic shortcut, so a ticket left out here loses its
	 * shortcut.
	 */
	public void refresh(Context context, List<TicketDetailsForShortcut> tickets, String idsAndLabels) throws JSONException {
		ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
		// Malformed idsAndLabels throws JSONException before any shortcut is changed.
		JSONObject labels = new JSONObject(idsAndLabels);
		Date now = new Date();

		List<ShortcutInfo> shortcuts = new ArrayList<>();
		for (TicketDetailsForShortcut ticket : tickets) {
			Date end = ticket.getExpectedFinalisationDate();
			// A null id is skipped because it is both the shortcut id and the extra. A ticket with
			// no end date counts as not finished. Once the launcher's limit is reached, the
			// remaining tickets are skipped, since setDynamicShortcuts rejects more than the
			// limit.
			if (ticket.getTicketId() == null || (end != null && end.before(now))
					|| shortcuts.size() == shortcutManager.getMaxShortcutCountPerActivity()) {
				continue;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW)
					.setPackage(context.getPackageName())
					.putExtra("ticketId", ticket.getTicketId());
			shortcuts.add(new ShortcutInfo.Builder(context, ticket.getTicketId())
					.setShortLabel(labels.optString(ticket.getTicketId(), ticket.getProductName()))
					.setIntent(intent)
					.build());
		}
		shortcutManager.setDynamicShortcuts(shortcuts);
	}
}
