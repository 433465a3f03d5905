/*
 * Groups callback interfaces for challenge screens and their host: item results and messages,
 * per-question file uploads as Retrofit TypedFile, question id and text pairs, loaded tag lists,
 * and selection counts and tag changes. The fragments call the default methods, each of which passes
 * its values on unchanged to the matching method that the host implements.
 */
package com.prinevel.challenge.ui;

import java.util.List;

import retrofit.mime.TypedFile;

public interface ChallengeHostActivity {

	interface ResponseCallback {
		void onItemResult(int index, String result);
		void onMessage(String error_message);
		default void saveResponse(int index, String result) { onItemResult(index, result); }
		default void saveResponse(String message) { onMessage(message); }
	}

	interface ChallengeResponseCallback {
		void onFileUpload(String question_id, TypedFile imageFile);
		default void onSubmit(String message, TypedFile file) { onFileUpload(message, file); }
		default void sendResponse(String message, TypedFile file) { onFileUpload(message, file); }
		default void submitVideoResponse(String message, TypedFile file) { onFileUpload(message, file); }
	}

	interface CommentResponseCallback {
		void onPairResult(String question_id, String question);
		default void saveResponse(String title, String message) { onPairResult(title, message); }
	}

	interface SubmitListener {
		void onTagsLoaded(List<String> list);
		default void onSubmit(List<String> tags) { onTagsLoaded(tags); }
	}

	interface SelectionListener {
		void onCountChanged(int count, int size);
		void onTagsChanged(int buttonId, List<String> tags);
		void onOptionSelected(int questionId, int optionId);
		void onOptionsSelected(int questionId, List<String> optionIds);
	}
}
