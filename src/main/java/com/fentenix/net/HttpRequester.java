/*
 * Sends HTTP requests through HttpURLConnection. It can send the request through a proxy host,
 * gzip the request body and override the Host header. openConnection builds and configures the
 * connection and writes any body. execute and fetchString each call it, then read either the
 * status code or the whole response text, and disconnect afterwards. splitHostAndPath supplies the
 * host and path used to rewrite the URL for a proxy and to fill the X-Online-Host header. One
 * shared instance is reached through getInstance, and it keeps no state between requests.
 */
package com.fentenix.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import com.fentenix.openid.http.ConnectionHostnameVerifier;
import com.fentenix.openid.http.ProxyHost;

/**********************************************************
 * HTTP处理器
 * 
 **********************************************************/
public class HttpRequester 
{
	public static final int HTTP_PREFIX_LENGTH= "http://".length();
	private static HttpRequester instance = null;

    /**
     * The whole method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized HttpRequester getInstance() 
    {  
        if (instance == null) 
        {  
            synchronized (HttpRequester.class) 
            {  
                if (instance == null) 
                {  
                    instance = new HttpRequester();  
                }  
            }  
        }  
        return instance;  
    }
    
    /**
     * HTTP连接
     */
    private HttpURLConnection openConnection(String urlPath ,String method ,byte[] body ,boolean needCompress, ProxyHost proxy, int timeoutConnection, int timeoutSocket, String domain)
    {
        HttpURLConnection connection = null;  
        URL url = null;
        OutputStream os = null;
        String[] hostAndPath = null;
        // This sets a JVM-wide system property on every call, so it affects every later connection
        // in the process, not just this one.
        System.setProperty("http.keepAlive", "false");

        try
        {
            if(proxy != null) {
                hostAndPath =splitHostAndPath(urlPath);
                if(hostAndPath != null && hostAndPath.length > 1) {
                    urlPath = proxy.toString() + hostAndPath[1];
                }
            }

            if(urlPath != null) {
                url = new URL(urlPath);
            }

            // A null urlPath leaves url unset, so the method returns a null connection and callers
            // skip the request.
            if(url == null) {
                return connection;
            }

            connection = (HttpURLConnection)url.openConnection();
            connection.setReadTimeout(timeoutSocket);
            connection.setConnectTimeout(timeoutConnection);

            connection.setUseCaches(false);
            connection.setRequestMethod(method);
            connection.setDoInput(true);

            //设置域名
            if(domain != null && domain.length() > 0) {
                // An empty or null domain leaves the Host header at the value HttpURLConnection
                // derives from the URL.
                connection.setRequestProperty("Host", domain);
            }

			//是否数据压缩
            if(needCompress) {
                connection.setRequestProperty("Content-Encoding","gzip");
            }
            
            if(proxy != null) {
                // hostAndPath was filled in the proxy branch above, so this header carries the
                // original host when the URL was rewritten.
                connection.setRequestProperty("X-Online-Host", hostAndPath[0]);
            }
            
            // Only https URLs reach the HttpsURLConnection cast, so plain http connections never
            // hit a ClassCastException here.
            if("https".equals(url.getProtocol())) {
                ((HttpsURLConnection)connection).setHostnameVerifier(new ConnectionHostnameVerifier(connection));
            }
            
            // Getting the output stream opens the connection and sends the headers, so every
            // header must be set before this point. When compressing, closing the GZIP wrapper
            // writes the gzip trailer and also closes os.
            if (body != null) 
            {
                connection.setDoOutput(true);
                os = connection.getOutputStream();

                if(needCompress) {
                    GZIPOutputStream gos=new GZIPOutputStream(os);
                    gos.write(body);
                    gos.flush();
                    gos.close();
                }else {
                    os.write(body);
                    os.flush();
                    os.close();
                }
            }else {
                connection.setDoOutput(false);
            }
        }catch (MalformedURLException e) {
            Log.e("HTTP", "http url not avalible");
        }catch(SocketTimeoutException stoe) {
        }catch(ConnectException stoe) {
        }catch (IOException e) {
            Log.e("HTTP", "HTTP CONNECT ERROR");
        }catch (Exception e) {
            Log.e("HTTP", "HTTP CODE ERROR");
        }
        return connection;
     }

     /**
      * HTTP执行
      * @param urlPath
      *            web路径
      * @param method
      *            请求方法
      * @param body
      *            HTTP内容
      * @param needCompress
      *            是否压缩
      */
     public int execute(String urlPath ,String method ,byte[] body ,boolean needCompress, ProxyHost proxy, int timeoutConnection, int timeoutSocket, String domain)
     {
         // 1024 is the result when there is no connection or no status could be read; it is
         // outside 2xx, so isSuccessCode reports failure.
         int responseCode = 1024;
         HttpURLConnection connection = openConnection(urlPath ,method ,body ,needCompress ,proxy, timeoutConnection,timeoutSocket, domain);
         if(connection != null) {
             try {
                 // getResponseCode sends the request if it has not gone out yet. An IOException
                 // leaves responseCode at 1024, and the finally block still disconnects.
                 responseCode = connection.getResponseCode();
             }catch (IOException e) {}
             finally {
                 if (connection != null) {
                     connection.disconnect();
                 }
             }
         }
         return responseCode;
     }
     
     /**
      * 判断是否结果成功
      */
     public boolean isSuccessCode(int code)
     {
         // Only 2xx counts as success: 204 gives true, while 304 and the 1024 fallback give false.
         return ( code >=200 && code < 300) ;
     }

    /**
     * 分割HTTP路径与域名
     */
    public String[] splitHostAndPath(String urlPath) {
        // Always returns a two-element array. For null or inputs shorter than 7 characters, both
        // entries stay null.
        String[] ret = new String[2];

        if(urlPath == null || urlPath.length() < HTTP_PREFIX_LENGTH) {
            return ret;
        }

        // 代理只走http，https地址换成http前缀后再分割
        urlPath = urlPath.replaceFirst("(?i)^https://", "http://");
        if(!urlPath.toLowerCase().startsWith("http://")) {
            urlPath = "http://" + urlPath;
        }

        // 需要考虑 urlPath 只有域名加 "/" 的情况
        int index =urlPath.indexOf("/",HTTP_PREFIX_LENGTH);
        if(index <= HTTP_PREFIX_LENGTH) {
            index =urlPath.length();
        }
        ret[0] = urlPath.substring(HTTP_PREFIX_LENGTH, index);
        if(index < urlPath.length()) {
            ret[1] = urlPath.substring(index, urlPath.length());
        }else {
            ret[1] = "";
        }
        return ret;
    }
     
     /**
      * HTTP请求获得STR
      * @param urlPath
      *            请求路径
      * @param method
      *            请求方法
      * @param body
      *            HTTP网络内容
      * @param needCompress
      *            是否压缩
      */
     public String fetchString(String urlPath ,String method ,byte[] body ,boolean needCompress,ProxyHost proxy, int timeoutConnection, int timeoutSocket, String domain)
     {
         InputStream inputStream = null;
         ByteArrayOutputStream baos = null;
         // Returns the whole body decoded with the platform default charset. It returns "" on any
         // failure, including error statuses, because HttpURLConnection's getInputStream throws
         // for those and the exception is swallowed.
         HttpURLConnection connection = openConnection(urlPath ,method ,body ,needCompress ,proxy, timeoutConnection, timeoutSocket, domain);
         if(connection != null) {
             try {
                 inputStream = connection.getInputStream();
                 if (inputStream != null) {
                     baos = new ByteArrayOutputStream();
                     byte[] buffer = new byte[1024];
                     int len = 0;
                     while ((len = inputStream.read(buffer)) != -1) {
                         baos.write(buffer, 0, len);
                     }
                     // Returning from inside try still runs the finally block, which disconnects
                     // and closes both streams.
                     return new String(baos.toByteArray());
                 }
             }catch (Exception e) {
             }finally {
                 if (connection != null) {
                     connection.disconnect();
                 }
                 try {
                     if (inputStream != null) {
                         inputStream.close();
                     }
                     if (baos != null) {
                         baos.close();
                     }
                 } catch (IOException e) {}
             }
         }else {
             if (connection != null) {
                 connection.disconnect();
             }
         }
         return "";
     }
}
