/*
 * Checks the form storage: fields saved per form type, a filled form saved and read back, a
 * reference linking it to a task type and local task, and a synced task's server id passed on to
 * its forms.
 */
package com.lordero.taskease.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.data.model.TaskRecord;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormDaoTest {

    @Before
    public void openDatabase() {
        TestSupport.openDatabase();
    }

    static FormField field(int id, String name, int sequence) {
        FormField field = new FormField();
        field.id = id;
        field.type = 8;
        field.name = name;
        field.code = "Text";
        field.rowIndex = sequence;
        field.visible = 0;
        field.flags = 1;
        return field;
    }

    @Test
    public void storesAFormWithItsFields() {
        assertTrue(FormFieldDao.saveFormField(field(2, "Meter reading", 2)));
        // Field 2 is saved first. Customer has the lower id and the lower sequence, so the test
        // expects it first even though it was saved second.
        assertTrue(FormFieldDao.saveFormField(field(1, "Customer", 1)));
        Location2 form = new Location2();
        form.formTypeId = 8;
        form.formData = "{\"Customer\":\"Ann\",\"Meter reading\":\"4711\"}";
        // The date is held as a single int, 20300615 here.
        form.date = 20300615;
        form.time = "10:30";
        form.address = "1 main street";
        form.source = "M";
        form.taskTypeId = 3;
        form.locTaskId = 21;
        long id = FormItemDao.insert(form);
        assertTrue(id > 0);

        ArrayList fields = FormFieldDao.getFormFieldsByFormType(8);
        assertEquals(2, fields.size());
        assertEquals("Customer", ((FormField) fields.get(0)).name);
        assertEquals("Text", ((FormField) fields.get(0)).code);
        Location2 read = FormItemDao.getFormItemById((int) id);
        assertEquals(form.formData, read.formData);
        assertEquals(20300615, read.date);
        assertEquals("1 main street", read.address);

        // The reference is built from the form read back, with formItemId set to the row id that
        // insert returned; countByFormLocId counts by that same id below.
        read.formItemId = (int) id;
        FormTaskReferenceDao.insertReference(read);
        // Type 3 and local task 21 are the values the form itself carried.
        ArrayList linked = FormTaskReferenceDao.getFormsByTaskTypeAndLocation(3, 21);
        assertEquals(1, linked.size());
        assertEquals(form.formData, ((Location2) linked.get(0)).formData);
        assertEquals(1, FormTaskReferenceDao.countByFormLocId((int) id));
    }

    /** A task made on the phone gets its server id on sync: its forms take that id. */
    @Test
    public void formsOfASyncedTaskTakeItsServerId() {
        Location2 form = new Location2();
        form.formData = "{}";
        form.locTaskId = 21;
        int id = (int) FormItemDao.insert(form);
        TaskRecord task = new TaskRecord();
        // The id 21 matches the form's locTaskId, and the server id "901" is expected on the form
        // as the int 901.
        task.id = 21;
        task.backendDbId = "901";
        ArrayList<TaskRecord> synced = new ArrayList<TaskRecord>();
        synced.add(task);
        FormItemDao.updateTaskIdsForLocTasks(synced);
        assertEquals(901, FormItemDao.getFormItemById(id).taskId);
    }
}
