package dev.norvobex.screen;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Provides FI's config screen to Mod Menu. */
public class ModMenuIntegration implements ModMenuApi {

	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// The constructor reference takes Mod Menu's current screen as the parent to return to.
		return NorvoBexConfigScreen::new;
	}
}
