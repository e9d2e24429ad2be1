/*
 * Supplies one shared ProxySelector that sends every request directly. select answers any non-null
 * URI with a one-element list holding Proxy.NO_PROXY, and failures reported through connectFailed
 * are ignored.
 */
package app.net.proxy;

import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector
{
	public static final NoProxySelector INSTANCE = new NoProxySelector();
	
	private NoProxySelector()
	{
	
	}
	
	
	@Override
	public void connectFailed(URI uri, SocketAddress address, IOException exception)
	{
	
	}
	
	@Override
	public List<Proxy> select(URI uri)
	{
		if (uri == null)
		{
			throw new IllegalArgumentException("uri must not be null");
		}
		return CollectionsKt.listOf(Proxy.NO_PROXY);
	}
}
