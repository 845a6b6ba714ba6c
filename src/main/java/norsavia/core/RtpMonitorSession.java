/*
 * Drives a remote RtpMonitor object over an RPC channel. start must run first: it connects to the
 * address from ConnectionInfo, opens the RtpMonitor subscription, sends the create command,
 * registers the message handler, then applies the enabled and level values. Each setter writes a
 * command number and its arguments into a pending request and waits for the reply without reading
 * it. finalize releases the subscription and channel and closes the handle.
 */
package norsavia.core;

import com.dorrarex.components.io.IoUtils;

import java.io.IOException;

final class RtpMonitorSession
{
	private RpcService service;
	private ChannelHandle channelHandle;
	private SubscriptionFactory channel;
	/**
	 * Null until start has opened the subscription, and every setter dereferences it.
	 */
	ResponseSubscription rtpMonitor;

	@Override
	protected final void finalize() throws Throwable
	{
		try
		{
			ArchitectureDetector.release(this.rtpMonitor);
			ArchitectureDetector.release(this.channel);
			IoUtils.closeQuietly(this.channelHandle);
		}
		finally
		{
			super.finalize();
		}
	}

	/**
	 * Command 4 with a single int argument.
	 */
	final void setLevel(int parameter)
	{
		PendingRequest rtpMonitorSetParameter = this.rtpMonitor.getPendingRequest();
		rtpMonitorSetParameter.writeInt(4);
		rtpMonitorSetParameter.writeInt(parameter);
		rtpMonitorSetParameter.getResponse();
	}

	/**
	 * Command 3 sends the value followed by a constant 1.
	 */
	final void setEnabled(int parameter)
	{
		PendingRequest rtpMonitorSetParameterWithType = this.rtpMonitor.getPendingRequest();
		rtpMonitorSetParameterWithType.writeInt(3);
		rtpMonitorSetParameterWithType.writeInt(parameter);
		rtpMonitorSetParameterWithType.writeInt(1);
		rtpMonitorSetParameterWithType.getResponse();
	}

	/**
	 * Command 17 carries the timeout as a long.
	 */
	final void setTimeout(long timeoutMilliseconds)
	{
		PendingRequest rtpMonitorSetRequestTimeout = this.rtpMonitor.getPendingRequest();
		rtpMonitorSetRequestTimeout.writeInt(17);
		rtpMonitorSetRequestTimeout.writeLong(timeoutMilliseconds);
		rtpMonitorSetRequestTimeout.getResponse();
	}

	final void setPath(String path)
	{
		PendingRequest rtpMonitorConfigurePaths = this.rtpMonitor.getPendingRequest();
		rtpMonitorConfigurePaths.writeInt(13);
		rtpMonitorConfigurePaths.writeString(path);
		rtpMonitorConfigurePaths.getResponse();
	}

	final void setOption(String optionName, int optionValue)
	{
		PendingRequest rtpMonitorSetOption = this.rtpMonitor.getPendingRequest();
		rtpMonitorSetOption.writeInt(11);
		rtpMonitorSetOption.writeString(optionName);
		rtpMonitorSetOption.writeInt(optionValue);
		rtpMonitorSetOption.getResponse();
	}

	final void start(RtpMonitorFactory factory, String controlPackage, MessageHandler messageHandler, ConnectionInfo info, int enabled, int levelMask)
	{
		this.service = RpcServiceHolder.getInstance();

		try
		{
			// An IOException is rethrown unchecked, so callers get a RuntimeException before any
			// channel is opened.
			this.channelHandle = factory.create(info.getAddress(), this.service);
		}
		catch (IOException exp)
		{
			throw new RuntimeException("Failed to create RTP monitor", exp);
		}

		this.channel = this.service.connect(this.channelHandle);
		this.rtpMonitor = (ResponseSubscription) this.channel.openSubscription("com.norsavia.antivirus.impl.RtpMonitor");

		// Command 0 creates the monitor for controlPackage. Success is a reply whose flag is true
		// and whose code is 0.
		PendingRequest rtpCreate = this.rtpMonitor.getPendingRequest();
		rtpCreate.writeInt(0);
		rtpCreate.writeString(controlPackage);

		// -2 is reported in the error when the reply's flag is false.
		int resultCode = -2;
		InputMessage rtpCreateReply = rtpCreate.getResponse();
		if (rtpCreateReply.nextBoolean())
		{
			resultCode = rtpCreateReply.nextInt();
			if (resultCode == 0)
			{
				PendingRequest rtpSubscribe = this.rtpMonitor.getPendingRequest();
				rtpSubscribe.writeInt(6);

				// The handler subscription is written into the command 6 request and closed once
				// that reply arrives.
				Subscription subscription = this.service.subscribe(messageHandler);
				rtpSubscribe.writeSubscription(subscription);
				rtpSubscribe.getResponse();

				subscription.close();

				this.setEnabled(enabled);
				this.setLevel(levelMask);
				return;
			}
		}

		// Reached when the reply flag is false (code -2) or the code is non-zero. The channel and
		// subscription already opened stay in the fields and are released by finalize.
		throw new RuntimeException("Failed to create RTP monitor - error: " + resultCode);
	}
}
