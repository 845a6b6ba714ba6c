package norsavia.core;

import com.norsavia.remoting.EngineStarter;

public final class EngineStartTask implements Runnable {
	private EngineStarter starter;
	private String name;
	private long timeout;

	public EngineStartTask(EngineStarter starter, String name, long timeout) {
		this.starter = starter;
		this.name = name;
		this.timeout = timeout;
	}

	@Override
	public final void run() {
		if (EngineStarter.startEngine(starter, name, timeout) != 0) {
			EngineStarter.onStartError(starter);
			throw new RuntimeException("error in starting native engine");
		}
	}
}
