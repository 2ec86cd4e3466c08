package com.evravex.libararyextras;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

/**
 * Request factory that creates DELETE requests able to carry a body.
 */
public class DeleteRequestFactory extends HttpComponentsClientHttpRequestFactory {

	@Override
	protected HttpUriRequest createHttpRequest(HttpMethod httpMethod, URI uri) {
		// Only DELETE gets the body-carrying request; all other methods use the default request
		// types.
		return HttpMethod.DELETE == httpMethod ? new HttpEntityEnclosingDeleteRequest(
				uri) : super.createHttpRequest(httpMethod, uri);
	}

	/**
	 * Internal helper class that adds support for HTTP DELETE methods.
	 */
	public static class HttpEntityEnclosingDeleteRequest extends
			HttpEntityEnclosingRequestBase {

		public HttpEntityEnclosingDeleteRequest(final URI uri) {
			super();
			setURI(uri);
		}

		@Override
		public String getMethod() {
			// The abstract base class needs this method name; it fixes the request as DELETE.
			return "DELETE";
		}

	}
}
