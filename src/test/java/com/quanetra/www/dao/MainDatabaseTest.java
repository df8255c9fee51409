/*
 * Opens the main database through DaoMaster.DevOpenHelper on Robolectric's SQLite and exercises
 * the greenDAO DAOs the app uses for drafts, cached submissions, photos, users and attachments.
 * openDatabase gives every test a session, and closeDatabase closes the helper afterwards. Tests
 * insert rows, then query them with the same where clauses the app uses and check counts and
 * fields. Conditions passed together to where are combined with AND, so rows of other task ids
 * never match. The plain Application in @Config keeps the app's own application class from
 * running.
 */
package com.quanetra.www.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * The main database "chevron" as the task screens, SubmitTask and JSONRPCUtil use it: drafts and
 * cached submissions are found by their main task and subtask ids, photos by their check, users by
 * their server id. Runs on Robolectric's SQLite through the same open helper the application uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainDatabaseTest {

    /**
     * Kept so closeDatabase can close the database it opened. session is the DAO session built on
     * the writable database.
     */
    private DaoMaster.DevOpenHelper helper;
    private DaoSession session;

    @Before
    public void openDatabase() {
        // Each test starts from an empty database, because Robolectric gives each test a fresh
        // application data directory. The null factory selects the default cursors.
        helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "chevron", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        session = new DaoMaster(db).newSession();
    }

    @After
    public void closeDatabase() {
        helper.close();
    }

    /** The update-or-insert the task screens run when they keep a draft. */
    private void saveDraft(long taskMainId, long subTaskId, String details) {
        taskDetailDao dao = session.getTaskDetailDao();
        // The new row starts with a null id. If a row with the same subtask and main task ids
        // exists, its id is copied in so that update overwrites it; otherwise the row is inserted.
        // For example, saving 7/70 twice leaves one row holding the second details.
        taskDetail draft = new taskDetail(null, taskMainId, subTaskId, details);
        List<taskDetail> list = dao.queryBuilder().where(taskDetailDao.Properties.SubTaskId.eq(subTaskId),
                taskDetailDao.Properties.TaskMainId.eq(taskMainId)).list();
        // Only the first match's id is used, and with this method as the only writer there is
        // never more than one match.
        if (list.size() > 0) {
            draft.setId(list.get(0).getId());
            dao.update(draft);
        } else {
            dao.insert(draft);
        }
    }

    @Test
    public void aTaskKeepsOneDraftAndOneCachedSubmissionUntilItIsSent() {
        saveDraft(7L, 70L, "{\"step\":1}");
        saveDraft(7L, 70L, "{\"step\":2}");
        // The pair 8/80 gives a separate row, so the table ends up with two drafts.
        saveDraft(8L, 80L, "{\"other\":true}");

        List<taskDetail> drafts = session.getTaskDetailDao().queryBuilder()
                .where(taskDetailDao.Properties.SubTaskId.eq(70L), taskDetailDao.Properties.TaskMainId.eq(7L)).list();
        assertEquals(1, drafts.size());
        assertEquals("{\"step\":2}", drafts.get(0).getTaskDetails());

        // A failed submission is cached; hasCache looks it up by both ids.
        UploadServiceDao uploads = session.getUploadServiceDao();
        uploads.insert(new UploadService(null, 7L, 70L, "{\"subTaskId\":70}"));
        uploads.insert(new UploadService(null, 8L, 80L, "{\"subTaskId\":80}"));
        QueryBuilder<UploadService> cached = uploads.queryBuilder()
                .where(UploadServiceDao.Properties.SubTaskId.eq(70L), UploadServiceDao.Properties.TaskMainId.eq(7L));
        assertEquals("{\"subTaskId\":70}", cached.list().get(0).getUpjson());

        // Once it is sent, deleteSave removes the cache and the draft of that task only.
        cached.buildDelete().executeDeleteWithoutDetachingEntities();
        session.getTaskDetailDao().queryBuilder()
                .where(taskDetailDao.Properties.SubTaskId.eq(70L), taskDetailDao.Properties.TaskMainId.eq(7L))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        assertEquals(1, uploads.count());
        assertEquals(80L, uploads.loadAll().get(0).getSubTaskId());
        assertEquals(1, session.getTaskDetailDao().count());
    }

    @Test
    public void photosAreFoundByTheirTaskAndCheckAndKeepTheirTypeAndPath() {
        ImagePhotoDao dao = session.getImagePhotoDao();
        // Three photos belong to 7/70 across checks 300 and 400. One belongs to 8/80 with the same
        // check 300, and the task query must leave it out.
        dao.insert(new ImagePhoto(null, 7L, 70L, 3L, 300L, "/sdcard/a.jpg", 0L));
        dao.insert(new ImagePhoto(null, 7L, 70L, 3L, 300L, "/sdcard/b.jpg", 0L));
        dao.insert(new ImagePhoto(null, 7L, 70L, 4L, 400L, "/sdcard/c.jpg", 0L));
        dao.insert(new ImagePhoto(null, 8L, 80L, 3L, 300L, "/sdcard/d.jpg", 0L));

        // SubmitTask uploads every photo of the task.
        List<ImagePhoto> ofTask = dao.queryBuilder().where(ImagePhotoDao.Properties.SubTaskId.eq(70L),
                ImagePhotoDao.Properties.TaskMainId.eq(7L)).list();
        assertEquals(3, ofTask.size());

        // updateDoorPhoto marks one photo of one check as the door photo.
        List<ImagePhoto> one = dao.queryBuilder().where(ImagePhotoDao.Properties.TaskMainId.eq(7L),
                ImagePhotoDao.Properties.SubTaskId.eq(70L), ImagePhotoDao.Properties.StepId.eq(3),
                ImagePhotoDao.Properties.CheckId.eq(300L), ImagePhotoDao.Properties.PhotoPath.eq("/sdcard/b.jpg")).list();
        assertEquals(1, one.size());
        // update writes the changed row back by its id.
        one.get(0).setType(3L);
        dao.update(one.get(0));

        // Clearing the session drops cached entities, so load reads the row from SQLite and shows
        // the update was stored.
        session.clear();
        ImagePhoto reread = dao.load(one.get(0).getId());
        assertEquals(3L, reread.getType());
        assertEquals("/sdcard/b.jpg", reread.getPhotoPath());
        assertEquals(300L, reread.getCheckId());
    }

    @Test
    public void usersAndAttachmentsAreKeyedByTheServerIds() {
        UserDao users = session.getUserDao();
        // The third call repeats the first value 5 and replaces that row, leaving two users with
        // the later phone and photo id.
        users.insertOrReplace(new User(5L, 1L, "张三", "a@example.com", null, 9L, "East", null, "zhangsan"));
        users.insertOrReplace(new User(6L, 1L, "李四", null, null, 9L, "East", null, "lisi"));
        // Logging in again (or an avatar change) replaces the row rather than adding one.
        users.insertOrReplace(new User(5L, 1L, "张三", "a@example.com", "138", 9L, "East", 44L, "zhangsan"));

        assertEquals(2, users.count());
        List<User> found = users.queryBuilder().where(UserDao.Properties.UserId.eq(5L),
                UserDao.Properties.TenantId.eq(1L)).list();
        assertEquals(1, found.size());
        assertEquals(Long.valueOf(44L), found.get(0).getPhotoId());
        assertEquals("138", found.get(0).getMobileTel());
        // The address book is read in pinyin order.
        List<User> byPinyin = users.queryBuilder().orderAsc(UserDao.Properties.Pinyin).list();
        assertEquals(Long.valueOf(6L), byPinyin.get(0).getUserId());
        assertEquals(Long.valueOf(5L), byPinyin.get(1).getUserId());

        AttachmentDao attachments = session.getAttachmentDao();
        // Ids 11 to 14 are inserted: 13 has Pc 2 and 14 belongs to check 400, so only 11 and 12
        // match the query. Reinserting 11 replaces it by its id and keeps the total at 4.
        attachments.insertOrReplaceInTx(Arrays.asList(
                attachment(12L, 300L, null), attachment(11L, 300L, null), attachment(13L, 300L, 2L),
                attachment(14L, 400L, null)));
        attachments.insertOrReplace(attachment(11L, 300L, null));

        // findAttachmentByCheckid(context, checkId, null): the check's attachments without a batch.
        List<Attachment> ofCheck = attachments.queryBuilder().where(AttachmentDao.Properties.CheckId.eq(300L),
                AttachmentDao.Properties.Pc.isNull()).orderAsc(AttachmentDao.Properties.AttId).list();
        assertEquals(2, ofCheck.size());
        assertEquals(Long.valueOf(11L), ofCheck.get(0).getAttId());
        assertEquals(Long.valueOf(12L), ofCheck.get(1).getAttId());
        assertEquals("photo11.jpg", ofCheck.get(0).getFileName());
        assertEquals(4, attachments.count());
    }

    /**
     * Builds an attachment with file name photo plus the id, and create time 1000 plus the id. For
     * example, id 11 gives photo11.jpg and 1011.
     */
    private static Attachment attachment(Long attId, Long checkId, Long pc) {
        Attachment a = new Attachment(attId);
        a.setCheckId(checkId);
        a.setPc(pc);
        a.setFileName("photo" + attId + ".jpg");
        a.setCreateTime(1000L + attId);
        return a;
    }
}
