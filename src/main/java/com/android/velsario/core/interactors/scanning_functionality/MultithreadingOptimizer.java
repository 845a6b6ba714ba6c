package com.android.velsario.core.interactors.scanning_functionality;

public class MultithreadingOptimizer {

	/**
	 * Retrieves optimal theoretically values for number of threads to use in
	 * scanning.
	 * 
	 * @return Number of threads.
	 */
	public int getOptimalScanningThreadsNumber() {
		float coefficientN = 1.5f;
		CPUCoresCounter coreCounter = new CPUCoresCounter();
		// The cast truncates: 1 core gives 1 thread, 3 cores give 4 (4.5 cut down).
		return (int) (coefficientN * coreCounter
				.getNumCores());
	}

}
