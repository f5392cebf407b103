/*
 * Shows a yes/no question row whose title and button labels depend on the mode of a
 * LoyaltyItemData. bind picks one of three text sets, then stores the mode and the answer
 * listener. Once the binding class has wired the buttons, the left one reports a negative answer
 * and the right one a positive answer, each carrying the stored mode. recycle drops the listener,
 * so taps before the next bind do nothing.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import recycling.Recyclable;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.mirerix.khl.R;

public final class LoyaltyQuestionViewHolder extends RecyclerView.ViewHolder implements Recyclable {
  private QuestionAnswerListener answerListener;
  /**
   * The mode saved by the last successful bind, passed back with each answer.
   */
  private int questionType;
  @BindView(R.id.left_btn)
  protected Button mLeftButton;
  @BindView(R.id.right_btn)
  protected Button mRightButton;
  @BindView(R.id.title)
  protected TextView mTitle;

  public interface QuestionAnswerListener {
    void onNegativeAnswer(int questionType);

    void onPositiveAnswer(int questionType);
  }

  private static View inflateItemView(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return inflater.inflate(R.layout.loyalty_question_item, parent, false);
  }

  @Override // recycling.Recyclable
  public void recycle() {
    this.answerListener = null;
  }

  /**
   * Modes 0, 1 and 2 select the loyalty, mark and troubles strings. Any other mode throws
   * AssertionFailure before the listener and type are stored, so the holder keeps whatever it held
   * before.
   */
  public void bind(LoyaltyItemData itemData, QuestionAnswerListener answerListener) {
    int type = itemData.getMode();
    switch (type) {
      case 0:
        this.mTitle.setText(R.string.loyalty_question_loyalty_title);
        this.mLeftButton.setText(R.string.loyalty_question_loyalty_negative_btn);
        this.mRightButton.setText(R.string.loyalty_question_loyalty_positive_btn);
        break;
      case 1:
        this.mTitle.setText(R.string.loyalty_question_mark_title);
        this.mLeftButton.setText(R.string.loyalty_question_mark_negative_btn);
        this.mRightButton.setText(R.string.loyalty_question_mark_positive_btn);
        break;
      case 2:
        this.mTitle.setText(R.string.loyalty_question_troubles_title);
        this.mLeftButton.setText(R.string.loyalty_question_troubles_negative_btn);
        this.mRightButton.setText(R.string.loyalty_question_troubles_positive_btn);
        break;
      default:
        throw new AssertionFailure();
    }
    // These are stored only after the texts are set, so the answer callbacks always carry the mode
    // whose texts are on screen.
    this.answerListener = answerListener;
    this.questionType = type;
  }

  public LoyaltyQuestionViewHolder(ViewGroup parent) {
    super(inflateItemView(parent));
    ButterKnife.bind(this, this.itemView);
  }

  @OnClick
  protected void onLeftButtonClick() {
    if (this.answerListener != null) {
      this.answerListener.onNegativeAnswer(this.questionType);
    }
  }

  @OnClick
  protected void onRightButtonClick() {
    if (this.answerListener != null) {
      this.answerListener.onPositiveAnswer(this.questionType);
    }
  }
}
