/*
 * Groups callback interfaces for challenge screens and their host: item results and messages,
 * per-question file uploads as Retrofit TypedFile, question id and text pairs, loaded tag lists,
 * and selection counts and tag changes.
 */
package com.prinevel.challenge.ui;

import java.util.List;

import retrofit.mime.TypedFile;

public interface ChallengeHostActivity {

	interface ResponseCallback {
		void onItemResult(int index, String result);
		void onMessage(String error_message);
	}

	interface ChallengeResponseCallback {
		void onFileUpload(String question_id, TypedFile imageFile);
	}

	interface CommentResponseCallback {
		void onPairResult(String question_id, String question);
	}

	interface SubmitListener {
		void onTagsLoaded(List<String> list);
	}

	interface SelectionListener {
		void onCountChanged(int count, int size);
		void onTagsChanged(int buttonId, List<String> tags);
	}
}
