/*
 * Animates the MainMenu scene's sprite text each frame while the main-entry template is shown, and
 * plays the app's configured page transition once a template has loaded.
 */
package com.dorrenix.smartbunny.sudoku;

import com.dorrenix.smartbunny._gamebase.GenericPage;
import com.dorrenix.smartbunny._gamebase.MiscUtil;
import com.dorrenix.smartbunny._gamebase.pagetransition.PageTransition;

public class Page extends GenericPage {
	/**
	 * Static, so this animation clock is shared by every Page instance and keeps running across
	 * pages instead of restarting.
	 */
	private static float elapsedTime = 0f;

	Page(App app) {
		super(app);
	}

	@Override
	public void preRender(float deltaTime) {
		if (getTemplateName().indexOf("MainEntry.txt") != -1) {
			MiscUtil.changeSpriteTextSize(getScene("MainMenu"), 16, elapsedTime);
			// Advanced after the resize call, so the first frame animates with a time of 0.
			elapsedTime += deltaTime;
		}
	}

	@Override
	public void templateOnLoad() {
		super.templateOnLoad();
		PageTransition.performTransition(this, pApp.transitionMode);
	}
}
