/*
 * Describes a connection from Android's NetworkInfo: connected flag, APN name, access point and a
 * coarse type. It also turns a server URL into one whose host is replaced by a looked-up address.
 * fromNetworkInfo maps the connection type and mobile subtype to WIFI, 2G, 3G, 4G or OTHERS.
 * resolveHostUrls tries cached entries, then lookups via system DNS, then a fixed-address query
 * service, each for the primary URL before the backup. Every result is written to shared
 * preferences keyed by the URL, and if all fail it falls back to whichever URL answers.
 */
package com.fentenix.openid.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fentenix.openid.http.HttpClient;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class NetworkState {
	private static NetworkState instance = null;
	/**
	 * Every null NetworkInfo maps to this one shared object, so all such calls get the same
	 * instance.
	 */
	private static final NetworkState EMPTY_STATE = new NetworkState(
			AccessPoint.NONE, NetworkType.NONE);
	
	//网络连接状态
	private boolean connected = false;

	//APN
	private String apnName = null;
	
	//网络类型
	private NetworkType type = NetworkType.NONE;
	
	//AP类型
	private AccessPoint accessPoint = AccessPoint.NONE;
	
	private NetworkInfo networkInfo;

	/**
	 * Leaves the defaults: not connected, no APN, type and access point NONE.
	 */
	private NetworkState() {
	}

	public static synchronized NetworkState getInstance() {
		if (instance == null) {
			synchronized (NetworkState.class) {
				if (instance == null) {
					instance = new NetworkState();
				}
			}
		}
		return instance;
	}

	private NetworkState(AccessPoint accessPoint, NetworkType type) {
		this.connected = false;
		this.apnName = null;
		this.accessPoint = accessPoint;
		this.type = type;
	}

	public final boolean isConnected() {
		return this.connected;
	}

	private String getApnName() {
		// Treats a null APN as "", so equals and AccessPoint.fromApnName never see null.
		return ((this.apnName == null) ? "" : this.apnName);
	}

	@Override
	public final String toString() {

		return "NetworkState [connected=" + connected + ", apnName=" + apnName
				+ ", type=" + type + ", accessPoint=" + accessPoint + "]";

	}

	public final NetworkType getType() {
		return this.type;
	}

	public final AccessPoint getAccessPoint() {
		return this.accessPoint;
	}

	/**
	 * Equality looks only at the connected flag, the type and the APN name, with null and ""
	 * counted as equal. The access point and the NetworkInfo reference are ignored.
	 */
	@Override
	public final boolean equals(Object o) {
		if (o == this)
			return true;
		if (o instanceof NetworkState) {
			return ((((NetworkState) o).connected == this.connected)
					&& (((NetworkState) o).type.equals(this.type)) && (((NetworkState) o)
					.getApnName().equals(this.getApnName())));
		}

		return false;
	}

	public static NetworkState fromNetworkInfo(NetworkInfo networkInfo) {
		NetworkState ns = null;
		if (networkInfo == null) {
			ns = EMPTY_STATE;
		} else {
			ns = new NetworkState();

			ns.connected = networkInfo.isConnected();

			// The NetworkInfo extra info is taken as the APN name; the access point below is
			// derived from it.
			ns.apnName = networkInfo.getExtraInfo();

			ns.accessPoint = AccessPoint.fromApnName(ns.getApnName());

			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				ns.type = NetworkType.WIFI;
				break;
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				// Mobile subtypes are grouped by generation. Any subtype not listed, such as a
				// newer radio technology, falls to OTHERS.
				switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS: 
				case TelephonyManager.NETWORK_TYPE_IDEN: 
					ns.type = NetworkType.MOBILE_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS: 
				case TelephonyManager.NETWORK_TYPE_HSDPA: 
				case TelephonyManager.NETWORK_TYPE_HSPA: 
				case TelephonyManager.NETWORK_TYPE_HSUPA: 
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					ns.type = NetworkType.MOBILE_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					ns.type = NetworkType.MOBILE_4G;
					break;
				default:
					ns.type = NetworkType.OTHERS;
					break;
				}
				break;
			// Connection types other than Wi-Fi and mobile also map to OTHERS.
			default:
				ns.type = NetworkType.OTHERS;
				break;
			}
			ns.networkInfo = networkInfo;
		}
		return ns;
	}
    private static boolean isReachable(String url)
    {
        try
        {
            // Reports true only if the content could be fetched. Any exception, including one
            // raised for an HTTP error status, gives false.
            HttpURLConnection connection = (HttpURLConnection)(new URL(url).openConnection());
            connection.getContent();
            connection.disconnect();
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    //解析服务器Dns
    public static String[] resolveHostUrls(String urlHttpDnsPrior, String urlHttpDnsBack)
    {
        String hostPrior;
        String hostBack;
        String url;
        String domain;
        String ip;

        try
        {
            //获取本地HostDns
            domain = getCachedDomain(urlHttpDnsPrior);
            // The cached value is a URL produced earlier by resolveViaHttpDns; its host is used as
            // the DNS server for a fresh lookup.
            if(!TextUtils.isEmpty(domain))
            {
                ip = (new URL(domain)).getHost();
                hostPrior = resolveViaHttpDns(ip, urlHttpDnsPrior);
                //缓存主服务器
                cacheDomain(hostPrior, urlHttpDnsPrior);
                if(!TextUtils.isEmpty(hostPrior))
                    return (new String[] {
                            hostPrior, urlHttpDnsPrior
                    });
            }
            //获取备份HostDns
            domain = getCachedDomain(urlHttpDnsBack);
            if(!TextUtils.isEmpty(domain))
            {
                ip = (new URL(domain)).getHost();
                hostBack = resolveViaHttpDns(ip, urlHttpDnsBack);
                //缓存备份服务器
                cacheDomain(hostBack, urlHttpDnsBack);
                if(!TextUtils.isEmpty(hostBack))
                    return (new String[] {
                            hostBack, urlHttpDnsBack
                    });
            }

            //解析主服务器
            hostPrior = resolveHostAddress(urlHttpDnsPrior);
            //缓存主服务器
            cacheDomain(hostPrior, urlHttpDnsPrior);
            if(!TextUtils.isEmpty(hostPrior))
                return (new String[] {
                        hostPrior, urlHttpDnsPrior
                });
            //解析备服务器
            hostBack = resolveHostAddress(urlHttpDnsBack);
            //缓存备份服务器
            cacheDomain(hostBack, urlHttpDnsBack);
            if(!TextUtils.isEmpty(hostBack))
                return (new String[] {
                        hostBack, urlHttpDnsBack
                });
            // Last lookup attempt: asks the fixed-address query service for the host and uses its
            // reply as the DNS server.
            hostPrior = resolveViaIpDns(urlHttpDnsPrior);
            cacheDomain(hostPrior, urlHttpDnsPrior);
            if(!TextUtils.isEmpty(hostPrior))
                return (new String[] {
                        hostPrior, urlHttpDnsPrior
                });
            hostBack = resolveViaIpDns(urlHttpDnsBack);
            cacheDomain(hostBack, urlHttpDnsBack);
            if(!TextUtils.isEmpty(hostBack))
                return (new String[] {
                        hostBack, urlHttpDnsBack
                });
        }
        catch(MalformedURLException e) { }

        //遍历两个Url
        if(isReachable(urlHttpDnsPrior))
            return (new String[] {
                    urlHttpDnsPrior, urlHttpDnsPrior
            });
        else
            return (new String[] {
                    urlHttpDnsBack, urlHttpDnsBack
            });
    }

    /**
     * Preference file holding the last resolved URL, keyed by the original URL.
     */
    private static String CACHE_SHARED_PREFERENCE = "statistics_preference";//缓存
    //获取缓存
    private static String getCachedDomain(String url)
    {
        String domain = "";
        // Without a context, "" is returned, so the cached step is skipped; cacheDomain likewise
        // writes nothing.
        Context ctx = DeviceInfo.getInstance().getContext();
        if(ctx != null)
        {
            SharedPreferences sp = ctx.getSharedPreferences(CACHE_SHARED_PREFERENCE, Context.MODE_MULTI_PROCESS);
            domain = sp.getString(url, "");
        }
        return domain;
    }
    //缓存主机信息
    private static void cacheDomain(String domain, String url)
    {
        Context ctx = DeviceInfo.getInstance().getContext();
        if(ctx != null)
        {
            SharedPreferences sp = ctx.getSharedPreferences(CACHE_SHARED_PREFERENCE, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(url, domain);
            editor.commit();
        }
    }

    //解析主机地址
    private static String resolveHostAddress(String url)
    {
        String domain;
        try
        {
            // An unknown host or malformed URL gives "", which the caller treats as a failed step.
            InetAddress ip = InetAddress.getByName((new URL(url)).getHost());
            domain = resolveViaHttpDns(ip.getHostAddress(), url);
        }
        catch(UnknownHostException e)
        {
            domain = "";
        }
        catch(MalformedURLException e)
        {
            domain = "";
        }
        return domain;
    }
    //解析Http域名
    private static String resolveViaHttpDns(String host, String url)
    {
        String domain = host;
        String domains[];
        URL data;
        URL dnsTemplate;
        String queryFile;
        try
        {
            dnsTemplate = new URL("http://dns.payment.example:8048/domain?dn=dns.payment.example");
            data = new URL(url);
            String queryHost = data.getHost();
            queryFile = dnsTemplate.getFile().replace(dnsTemplate.getQuery(), "dn="+queryHost);
            URL dnsUrl = new URL(data.getProtocol(), domain, data.getPort(), queryFile);

            String resolvedDomain = HttpClient.getInstance().requestText(dnsUrl.toString(), "GET", queryHost);

            // The reply is comma-separated and only the first entry is used. An empty reply splits
            // to a single "", which ends up returning "".
            domains = resolvedDomain.split(",");
            if(domains.length <= 0)
                return "";
        }
        catch(MalformedURLException e)
        {
            return "";
        }

        domain = domains[0];
        try
        {
            if(!TextUtils.isEmpty(domain))
                return (new URL(data.getProtocol(), domain, data.getPort(), data.getFile())).toString();
            else
                return "";
        }
        catch(MalformedURLException e)
        {
            return "";
        }
    }

    //解析Ip域名
    private static String resolveViaIpDns(String url)
    {
        String domain = "";
        try {
            URL parsedUrl = new URL(url);
            // Queries the fixed-address service for the host with a trailing dot. The text it
            // returns becomes the DNS server host for resolveViaHttpDns.
            String dnsUrl = "http://119.29.29.29/d?";
            dnsUrl += "dn=" + parsedUrl.getHost() + ".&ip=1.1.1.1";
            String resolvedDomain = HttpClient.getInstance().requestText(dnsUrl, "GET", null);
            domain = resolveViaHttpDns(resolvedDomain, url);
        } catch (MalformedURLException e) { }
        return domain;
    }
}
