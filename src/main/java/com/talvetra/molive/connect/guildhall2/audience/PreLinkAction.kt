/*
 * Handles a chosen link type: the battle controller first pre-links the apply task's room, and its
 * callback then applies, sets linking and dismisses the type dialog.
 */
package com.talvetra.molive.connect.guildhall2.audience

class PreLinkAction(private val presenter: GuildHallAudiencePresenter,
                    private val position: Int,
                    private val src: String) : Function1<Int, Unit> {
    override fun invoke(type: Int) {
        presenter.battleController?.preLink(presenter.applyTasks?.liveRoomHolder?.roomId, type) {
            // Type 1 applies with true and setLinking(false); any other type does the reverse.
            presenter.applyTasks?.applyLink(src, position, type == 1)
            presenter.applyTasks?.publisher?.setLinking(type != 1)
            presenter.linkTypeDialog.dismiss()
        }
    }
}
