package com.android.velsario.core.interactors.scanning_functionality;

public class CPUCoresCounter {

	/**
	 * Number of processors available to the app.
	 */
	public int getNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}
}
