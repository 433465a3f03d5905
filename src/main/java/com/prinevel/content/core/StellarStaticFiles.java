/*
 * Lists static files and fetches a single file by name. Each entry point checks initialization and
 * creates a new Controller. The list arrives as a paged Model, while a single file goes to a plain
 * Retrofit Callback<String>. Neither request sends an access token or client credentials.
 */
package com.prinevel.content.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.data.StellarPaginatedListData;
import com.prinevel.corekit.sdk.SdkPreconditions;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public class StellarStaticFiles {
    public static final String ENDPOINT = "/api/static_files";
	/**
	 * Replaced by a new Controller on every call.
	 */
	private static Controller mStaticFilesController;

	public static void getStaticFiles(StaticFilesReceivedListener staticFilesReceivedListener) {
		SdkPreconditions.checkInitialized();
		mStaticFilesController = new Controller();
		mStaticFilesController.getStaticFiles(staticFilesReceivedListener);
	}

	public static void getStaticFile(String name, StaticFileReceivedListener staticFileReceivedListener) {
		SdkPreconditions.checkInitialized();
		mStaticFilesController = new Controller();
		mStaticFilesController.getStaticFile(name, staticFileReceivedListener);
	}

	public static void refreshStaticFiles(StaticFilesReceivedListener staticFilesReceivedListener) {
		SdkPreconditions.checkInitialized();
		mStaticFilesController = new Controller();
		// Clears cached responses stored under ENDPOINT before fetching the list again.
		mStaticFilesController.removeResponsesFromCache(ENDPOINT);
		mStaticFilesController.getStaticFiles(staticFilesReceivedListener);
	}

	public static void refreshStaticFile(String name, StaticFileReceivedListener staticFileReceivedListener) {
		SdkPreconditions.checkInitialized();
		mStaticFilesController = new Controller();
		// Passes ENDPOINT, /api/static_files, as the cache key, the same key refreshStaticFiles
		// uses, and then fetches the named file.
		mStaticFilesController.removeResponsesFromCache(ENDPOINT);
		mStaticFilesController.getStaticFile(name, staticFileReceivedListener);
	}

	public final static class Model<D extends StellarData> extends StellarModel<D> {
        /**
         * Paged list payload. The "static_files" array fills staticFiles, which stays an empty
         * list when the key is absent.
         */
        public static class StaticFiles extends StellarPaginatedListData {
			@Expose
			@SerializedName("static_files")
	        private List<StaticFile> staticFiles = new ArrayList<StaticFile>();

			public List<StaticFile> getStaticFiles() {
				return staticFiles;
			}

			public void setStaticFiles(List<StaticFile> staticFiles) {
				this.staticFiles = staticFiles;
			}
        }

		/**
		 * One file's name, label and "file_path"; also used in ContentPage's static_files list.
		 */
		public static class StaticFile extends StellarData {
			@Expose
			private String name;
			@Expose
			private String label;
			@Expose
			@SerializedName("file_path")
			private String filePath;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getLabel() {
				return label;
			}

			public void setLabel(String label) {
				this.label = label;
			}

			public String getFilePath() {
				return filePath;
			}

			public void setFilePath(String filePath) {
				this.filePath = filePath;
			}
		}
    }

    public abstract static class StaticFilesReceivedListener extends StellarModule.Listener<Model<Model.StaticFiles>, Model.StaticFiles> {}
    /**
     * Skips StellarModule.Listener: callers implement Retrofit's success and failure directly and
     * receive the file content as a String.
     */
    public abstract static class StaticFileReceivedListener implements Callback<String> {}

	private interface StellarStaticFilesInterface {
		/**
		 * Neither request declares authentication query parameters.
		 */
		@GET("/api/static_files")
		public void getStaticFiles(final StaticFilesReceivedListener staticFilesReceivedListener);

		@GET("/api/static_files/{name}")
		public void getStaticFile(@Path("name") final String name, final StaticFileReceivedListener staticFileReceivedListener);
    }

	public static class Controller extends StellarModule.Controller {
		private StellarStaticFilesInterface mInterface = mRestAdapter.create(StellarStaticFilesInterface.class);

		public void getStaticFiles(final StaticFilesReceivedListener staticFilesReceivedListener) {
			mInterface.getStaticFiles(staticFilesReceivedListener);
		}

		public void getStaticFile(String name, StaticFileReceivedListener staticFileReceivedListener) {
			mInterface.getStaticFile(name, staticFileReceivedListener);
		}
    }
}
